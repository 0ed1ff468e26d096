package app.ar;

/**
 * The screen that shows VideoPlayerFragment (the voice search).
 */
public interface VoiceSearchHost {
}
