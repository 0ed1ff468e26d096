package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for Firebase ML Vision's barcode detector log proto (internal; not served): the options a
 * detector was created with, and the format ({@code a_2}) and value-type ({@code b_2}) enums of logged
 * barcodes.
 */
public final class a0_2 extends a4_2 {
    public z2_2 options;

    public static a4_2.a_2 t() {
        return new a4_2.a_2(new a0_2());
    }

    public static void q(a0_2 log, z2_2 options) {
        log.options = options;
    }

    @Override
    public String toString() {
        return "barcode detector {" + options + "}";
    }

    public enum a_2 {
        FORMAT_UNKNOWN, FORMAT_CODE_128, FORMAT_CODE_39, FORMAT_CODE_93, FORMAT_CODABAR, FORMAT_DATA_MATRIX,
        FORMAT_EAN_13, FORMAT_EAN_8, FORMAT_ITF, FORMAT_QR_CODE, FORMAT_UPC_A, FORMAT_UPC_E, FORMAT_PDF417,
        FORMAT_AZTEC
    }

    public enum b_2 {
        TYPE_UNKNOWN, TYPE_CONTACT_INFO, TYPE_EMAIL, TYPE_ISBN, TYPE_PHONE, TYPE_PRODUCT, TYPE_SMS, TYPE_TEXT,
        TYPE_URL, TYPE_WIFI, TYPE_GEO, TYPE_CALENDAR_EVENT, TYPE_DRIVER_LICENSE
    }
}
