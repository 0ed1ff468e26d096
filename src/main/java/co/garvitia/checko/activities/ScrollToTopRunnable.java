/*
 * Runnable that scrolls its ScrollView to the top with fullScroll(FOCUS_UP) each time it runs, so
 * it can be posted to the view.
 */
package co.garvitia.checko.activities;

import android.widget.ScrollView;

public final class ScrollToTopRunnable implements Runnable {
    public final ScrollView scrollView;

    public ScrollToTopRunnable(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Scroll the view back to the top
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
