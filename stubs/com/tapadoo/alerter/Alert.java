package com.tapadoo.alerter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Alerter library's banner view (com.tapadoo.alerter, not served): a title and a text on
 * a coloured band, shown for a duration.
 */
public class Alert extends LinearLayout {
    public final TextView title;
    public final TextView text;
    public long duration = 3000L;

    public Alert(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(32, 48, 32, 32);
        setBackgroundColor(Color.DKGRAY);
        title = new TextView(context);
        text = new TextView(context);
        title.setTextColor(Color.WHITE);
        text.setTextColor(Color.WHITE);
        addView(title);
        addView(text);
    }

    public void setTitle(CharSequence value) {
        title.setText(value);
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public void setAlertBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
