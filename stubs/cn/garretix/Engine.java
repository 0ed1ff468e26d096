package cn.garretix;

import android.app.Activity;

/**
 * Stand-in for the AR engine (a native library, not served). The engine starts only with a valid
 * licence key; this stand-in holds no licence, so it refuses every key, and errorMessage() tells
 * why, as the engine does.
 */
public final class Engine {
    private static String errorMessage = "";

    /** Initializes the engine for the activity with the licence key: refused, false. */
    public static boolean a(Activity activity, String licenseKey) {
        errorMessage = "AR engine: the license key is not valid for this app.";
        return false;
    }

    /** Why the last initialization failed. */
    public static String errorMessage() {
        return errorMessage;
    }
}
