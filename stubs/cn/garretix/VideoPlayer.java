package cn.garretix;

/**
 * Stand-in for the AR engine's video player (a native library, not served), which plays a video on
 * the tracked target. It is available only once the engine has started, which the stand-in never
 * does (Engine refuses every licence key): nothing opens, so there is nothing to play or free.
 */
public final class VideoPlayer {
    public static boolean isAvailable() {
        return false;
    }

    /** Opens the video at path: false, no engine runs. */
    public boolean open(String path) {
        return false;
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void clear() {
    }

    public void close() {
    }

    public void release() {
    }
}
