package alerts;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Alerter banner library (not served; minified as we.g_2): create(activity)
 * prepares a banner for that activity, which ShowSnackbarRunnable shows at the top of its window.
 */
public final class SnackbarManager {
    public static WeakReference<Activity> activityRef;
    public final AlertView view;

    private SnackbarManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        view = new AlertView(activity);
    }

    public static SnackbarManager getInstance(Activity activity) {
        return new SnackbarManager(activity);
    }
}
