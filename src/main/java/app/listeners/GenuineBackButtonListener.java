package app.listeners;

import android.view.View;

import co.garvitia.checko.activities.GenuineActivity;

/**
 * Makes a button behave like the system back action by delegating to the activity.
 */
public final class GenuineBackButtonListener implements View.OnClickListener {
    public final GenuineActivity activity;

    public GenuineBackButtonListener(GenuineActivity genuineActivity) {
        this.activity = genuineActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
