package cn.garretix;

/**
 * Stand-in for the AR engine (a native library, not served): its parts are available only once the
 * engine has started, which the stand-in never does (Engine refuses every licence key).
 */
public final class ImageTracker {
    public static boolean isAvailable() {
        return false;
    }
}
