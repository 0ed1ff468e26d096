package com.google.android.gms.internal.firebase_ml;

import java.util.List;

/** Stand-in for Firebase ML Vision's barcode options proto (internal; not served): the enabled formats. */
public final class VisionBarcodeOptions {
    public final List<VisionBarcodeFormat> formats;

    public VisionBarcodeOptions(List<VisionBarcodeFormat> formats) {
        this.formats = formats;
    }

    @Override
    public String toString() {
        return "formats=" + formats;
    }
}
