package alerts;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Alerter banner library (not served; minified as we.g_2): create(activity)
 * prepares a banner for that activity, which ShowSnackbarRunnable shows at the top of its window.
 */
public class SnackbarManager {
    public static WeakReference<Activity> activityRef;
    public final AlertView view;

    protected SnackbarManager(Activity activity, AlertView view) {
        activityRef = new WeakReference<>(activity);
        this.view = view;
    }

    public static SnackbarManager getInstance(Activity activity) {
        return new SnackbarManager(activity, new AlertView(activity));
    }
}
