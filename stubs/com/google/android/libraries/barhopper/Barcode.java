package com.google.android.libraries.barhopper;

import android.graphics.Point;

/**
 * Stand-in for barhopper's Barcode (the on-device barcode engine's result; not served): the decoded
 * text, its value type, its corner points on the image and its format bit.
 */
public class Barcode {
    public String rawValue;
    public int valueFormat;
    public Point[] cornerPoints;
    public int format;
}
