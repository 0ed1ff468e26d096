package app.model;

/**
 * A product video found by the voice search: its URL and title, and whether the player has it
 * playing or paused (neither until it is first started).
 */
public class PlaybackState {
    public final String url;
    public final String title;
    public boolean playing;
    public boolean paused;

    public PlaybackState(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
