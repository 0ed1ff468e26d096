package we;

import android.content.Context;

import alerts.AlertView;

/** Stand-in for the Alerter library's banner view under its minified name (see g_2). */
public final class c_2 extends AlertView {
    public c_2(Context context) {
        super(context);
    }
}
