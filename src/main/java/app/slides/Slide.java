package app.slides;

import android.net.Uri;

/**
 * One page of the scanning tips: a picture, by its resource or by a URI, and its caption (none for
 * a URI).
 */
public class Slide {
    public final Uri uri;
    public final int imageRes;
    public final String caption;

    public Slide(Uri uri) {
        this.uri = uri;
        this.imageRes = 0;
        this.caption = null;
    }

    public Slide(int imageRes, String caption) {
        this.uri = null;
        this.imageRes = imageRes;
        this.caption = caption;
    }
}
