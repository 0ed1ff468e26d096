package app.camera;

/**
 * A screen that shows ArFragment (the genuine screen); the fragment re-enables its back button.
 */
public interface ArHost {
}
