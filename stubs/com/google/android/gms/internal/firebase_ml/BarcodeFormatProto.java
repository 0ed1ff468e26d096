package com.google.android.gms.internal.firebase_ml;

/** Stand-in for the barcode format enum of Firebase ML Vision's options proto (internal; not served). */
public enum BarcodeFormatProto {
    CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF417, AZTEC
}
