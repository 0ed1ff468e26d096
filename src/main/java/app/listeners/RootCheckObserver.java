/*
 * Handles root-check results delivered through a lifecycle Observer. A string containing "Rooted"
 * blocks the app with an exit-only dialog. Any other value, including null, starts the scanner and
 * location updates, but only if MainActivity has all its permissions.
 */
package app.listeners;

import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import co.garvitia.checko.activities.MainActivity;

public final class RootCheckObserver implements Observer<Object> {

    @NonNull public final MainActivity activity;

    public RootCheckObserver(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object message) {
        if (message != null) {
            String msgString = (String) message;
            if (msgString.contains("Rooted")) {
                // The dialog text is the part between the first and second colon, so "Rooted:su
                // found" shows "su found". Because it is not cancelable, Exit is the only way out.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Root detected")
                        .setMessage(msgString.split(":")[1])
                        .setCancelable(false)
                        .setPositiveButton("Exit", new FinishTaskClickListener(this)).create();
                // runOnUiThread shows the dialog on the main thread even if the update arrives on
                // another thread.
                activity.runOnUiThread(dialog::show);
                // Returning here skips the scanner start, so scanning never begins once a rooted
                // result is seen.
                return;
            }
            if (activity.hasAllPermissions()) {
                // viewFinder.post queues the scanner Runnable on the view's UI thread instead of
                // running it inline.
                activity.viewFinder.post(activity.scanner);
                activity.requestLocationUpdates();
                return;
            }
            return;
        }
        if (activity.hasAllPermissions()) {
            activity.viewFinder.post(activity.scanner);
            activity.requestLocationUpdates();
        }
    }
}
