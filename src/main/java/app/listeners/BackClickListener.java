/*
 * Makes any click on the attached view act like the system back key by passing it to the
 * activity's onBackPressed.
 */
package app.listeners;

import android.view.View;

import co.garvitia.checko.activities.GenuineActivity;

public final class BackClickListener implements View.OnClickListener {
    public final GenuineActivity activity;

    public BackClickListener(GenuineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
