package app.listeners;

import android.view.View;

import co.garvitia.checko.activities.GenuineActivity;

/**
 * Runs the activity's back handling on click.
 */
public final class GenuineBackAndLogListener implements View.OnClickListener {
    public final GenuineActivity activity;

    public GenuineBackAndLogListener(GenuineActivity genuineActivity) {
        this.activity = genuineActivity;
    }

    @Override
    public final void onClick(View view) {
        GenuineActivity genuineActivity = this.activity;
        genuineActivity.onBackPressed();
    }
}
