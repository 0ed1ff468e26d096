package com.google.firebase.ml.vision.barcode;

import android.graphics.Point;

/**
 * Stand-in for Firebase ML Vision's FirebaseVisionBarcode (not served): a detected barcode's raw value and
 * corners.
 */
public class FirebaseVisionBarcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;
    private final Point[] corners;

    FirebaseVisionBarcode(String rawValue, Point[] corners) {
        this.rawValue = rawValue;
        this.corners = corners;
    }

    public String getRawValue() {
        return rawValue;
    }

    /** The four corners, clockwise from the top left. */
    public Point[] getCornerPoints() {
        return corners;
    }
}
