package cn.garretix.engine;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the AR engine (a native library, not served): the activity the engine was started
 * with. The stand-in never starts (Engine refuses every licence key), so there is none.
 */
public final class GarreTix {
    public static WeakReference<Activity> getInitializeActivity() {
        return new WeakReference<>(null);
    }
}
