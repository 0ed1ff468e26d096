package app.tasks;

import android.app.AlertDialog;

import co.garvitia.checko.activities.SplashRootCheckObserver;

/**
 * An action of the splash flow on the UI thread: 15 shows the given dialog, 16 goes on to the
 * version check when the root check gave no result.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
            case 15:
                ((AlertDialog) target).show();
                break;
            case 16:
                ((SplashRootCheckObserver) target).activity.checkVersion();
                break;
        }
    }
}
