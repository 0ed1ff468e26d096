package alerts;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Alerter library's show step (minified as we.f_2): puts the banner on top of the
 * activity's window and takes it away when its duration has passed.
 */
public class ShowSnackbarRunnable implements Runnable {
    public final SnackbarManager manager;

    public ShowSnackbarRunnable(SnackbarManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Activity activity = SnackbarManager.activityRef.get();
        AlertView view = manager.view;
        if (activity == null || view.getParent() != null) return;
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.postDelayed(() -> window.removeView(view), view.duration);
    }
}
