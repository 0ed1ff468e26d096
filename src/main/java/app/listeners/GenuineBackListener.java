package app.listeners;

import android.view.View;

import co.garvitia.checko.activities.GenuineActivity;

/**
 * Makes a button behave like the system back action by delegating to the activity's back handling.
 */
public final class GenuineBackListener implements View.OnClickListener {
    public final GenuineActivity activity;

    public GenuineBackListener(GenuineActivity genuineActivity) {
        this.activity = genuineActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
