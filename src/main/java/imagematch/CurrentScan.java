package imagematch;

/**
 * The current scan as the AR screen reads it: the content of the app's scan session.
 */
public final class CurrentScan {
    public final String content;

    public CurrentScan(String content) {
        this.content = content;
    }
}
