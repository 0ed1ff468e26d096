package detection;

import android.graphics.Point;

/** Stand-in for Firebase ML Vision's internal source of a detected barcode's data (not served). */
public interface BarcodeData {
    String getRawValue();

    int getValueFormat();

    Point[] getCornerPoints();

    int getFormat();
}
