package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for Firebase ML Vision's barcode detector log proto (internal; not served): the options a
 * detector was created with, and the Format and ValueType enums of logged barcodes.
 */
public final class BarcodeDetectorLogProto extends GeneratedMessageLite {
    public BarcodeOptionsProto options;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new BarcodeDetectorLogProto());
    }

    public static void setOptions(BarcodeDetectorLogProto log, BarcodeOptionsProto options) {
        log.options = options;
    }

    @Override
    public String toString() {
        return "barcode detector {" + options + "}";
    }

    public enum Format {
        FORMAT_UNKNOWN, FORMAT_CODE_128, FORMAT_CODE_39, FORMAT_CODE_93, FORMAT_CODABAR, FORMAT_DATA_MATRIX,
        FORMAT_EAN_13, FORMAT_EAN_8, FORMAT_ITF, FORMAT_QR_CODE, FORMAT_UPC_A, FORMAT_UPC_E, FORMAT_PDF417,
        FORMAT_AZTEC
    }

    public enum ValueType {
        TYPE_UNKNOWN, TYPE_CONTACT_INFO, TYPE_EMAIL, TYPE_ISBN, TYPE_PHONE, TYPE_PRODUCT, TYPE_SMS, TYPE_TEXT,
        TYPE_URL, TYPE_WIFI, TYPE_GEO, TYPE_CALENDAR_EVENT, TYPE_DRIVER_LICENSE
    }
}
