package we;

import alerts.ShowSnackbarRunnable;

/** Stand-in for the Alerter library's show step under its minified name (see g_2). */
public final class f_2 extends ShowSnackbarRunnable {
    public f_2(g_2 alerter) {
        super(alerter);
    }
}
