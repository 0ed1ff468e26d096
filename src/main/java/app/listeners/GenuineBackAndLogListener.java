package app.listeners;

import android.view.View;

import co.garvitia.checko.App;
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
        // If this finishes the activity, the lines below still run in the same call.
        genuineActivity.onBackPressed();
        int i = GenuineActivity.DEFAULT_VALUE;
        int i2 = ((App) genuineActivity.getApplicationContext()).settings.mode;
    }
}
