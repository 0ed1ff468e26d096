package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the loading button of br.com.simplepass:loading-button-android (not served), with only the
 * members the app calls: startAnimation() puts it into its loading state, showing "…" and taking no
 * clicks; revertAnimation() and stopAnimation() bring back its text and clicks; setInitialCorner sets
 * the corner radius of its shape background.
 */
public class CircularProgressButton extends AppCompatButton {
    private CharSequence idleText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (idleText == null) {
            idleText = getText();
            setText("\u2026");
            setEnabled(false);
        }
    }

    public void revertAnimation() {
        stopAnimation();
    }

    public void stopAnimation() {
        if (idleText != null) {
            setText(idleText);
            idleText = null;
            setEnabled(true);
        }
    }

    public void setInitialCorner(float radius) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadius(radius);
        }
    }
}
