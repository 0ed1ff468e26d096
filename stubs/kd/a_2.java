// Stand-in for Firebase ML Vision's FirebaseVisionBarcode (not served) under the minified names the
// scanner's fallback calls (kd.a_2, its data a, a() the raw value, c() the corners).
package kd;

import android.graphics.Point;

public class a_2 {
    /** The barcode's data; the library keeps it in a delegate, here the barcode itself. */
    public final a_2 a = this;
    private final String rawValue;
    private final Point[] corners;

    public a_2(String rawValue, Point[] corners) {
        this.rawValue = rawValue;
        this.corners = corners;
    }

    /** getRawValue(). */
    public String a() {
        return rawValue;
    }

    /** getCornerPoints(): the four corners, clockwise from the top left. */
    public Point[] c() {
        return corners;
    }
}
