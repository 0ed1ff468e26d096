package com.google.android.libraries.barhopper;

/**
 * Stand-in for barhopper's RecognitionOptions (not served): the formats to look for, as a mask of
 * format bits; 0 means every format.
 */
public class RecognitionOptions {
    public int barcodeFormats;

    public void setBarcodeFormats(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }
}
