package we;

import android.app.Activity;

import java.lang.ref.WeakReference;

import alerts.SnackbarManager;

/**
 * Stand-in for the Alerter banner library (not served) under the minified names
 * HistoryItemClickListener calls: a(activity) = SnackbarManager.getInstance, field a = its banner,
 * b = the activity the banner shows on.
 */
public final class g_2 extends SnackbarManager {
    public static WeakReference<Activity> b;
    public final c_2 a;

    private g_2(Activity activity, c_2 view) {
        super(activity, view);
        a = view;
        b = activityRef;
    }

    public static g_2 a(Activity activity) {
        return new g_2(activity, new c_2(activity));
    }
}
