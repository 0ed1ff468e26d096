package com.tapadoo.alerter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the runnable that the Alerter library's show() posts to the UI thread: puts the alert on top
 * of the activity's window and takes it away when its duration has passed.
 */
public class ShowAlertRunnable implements Runnable {
    public final Alerter alerter;

    public ShowAlertRunnable(Alerter alerter) {
        this.alerter = alerter;
    }

    @Override
    public void run() {
        Activity activity = Alerter.activityWeakReference.get();
        Alert alert = alerter.alert;
        if (activity == null || alert.getParent() != null) return;
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        window.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alert.postDelayed(() -> window.removeView(alert), alert.duration);
    }
}
