package com.google.android.gms.internal.firebase_ml;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase ML Vision's barcode options proto (internal; not served): the enabled formats. */
public final class BarcodeOptionsProto extends GeneratedMessageLite {
    public List<BarcodeFormatProto> formats = new ArrayList<>();

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new BarcodeOptionsProto());
    }

    public static void addAllFormats(BarcodeOptionsProto options, List<BarcodeFormatProto> formats) {
        options.formats = new ArrayList<>(formats);
    }

    @Override
    public String toString() {
        return "formats=" + formats;
    }
}
