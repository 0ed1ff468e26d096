package com.tapadoo.alerter;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Alerter banner library (com.tapadoo.alerter, not served), with the members the app
 * reads: create(activity) prepares an alert for that activity, which ShowAlertRunnable shows at the top of
 * its window.
 */
public class Alerter {
    public static WeakReference<Activity> activityWeakReference;
    public final Alert alert;

    private Alerter(Activity activity, Alert alert) {
        activityWeakReference = new WeakReference<>(activity);
        this.alert = alert;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity, new Alert(activity));
    }
}
