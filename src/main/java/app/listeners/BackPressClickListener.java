/*
 * Makes a view click act like the system back button on GenuineActivity by calling its
 * onBackPressed.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import co.garvitia.checko.activities.GenuineActivity;

public final class BackPressClickListener implements View.OnClickListener {

    @NonNull public final GenuineActivity activity;

    public BackPressClickListener(@NonNull GenuineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
