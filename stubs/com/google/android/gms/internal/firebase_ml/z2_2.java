package com.google.android.gms.internal.firebase_ml;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase ML Vision's barcode options proto (internal; not served): the enabled formats. */
public final class z2_2 extends a4_2 {
    public List<c3_2> formats = new ArrayList<>();

    public static a4_2.a_2 p() {
        return new a4_2.a_2(new z2_2());
    }

    public static void o(z2_2 options, List<c3_2> formats) {
        options.formats = new ArrayList<>(formats);
    }

    @Override
    public String toString() {
        return "formats=" + formats;
    }
}
