package app.toast;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Style of the app's custom toasts: text colour and size (sp), typeface, background tint, and
 * whether the icon takes the text colour.
 */
public final class ToastConfig {
    public static int textColor = Color.WHITE;
    public static int backgroundTint = Color.parseColor("#1565C0");
    public static boolean tintIcon = true;
    public static Typeface typeface = Typeface.DEFAULT;
    public static int textSize = 16;
}
