package com.google.android.gms.internal.firebase_ml;

/** Stand-in for Firebase ML Vision's barcode format enum of its options proto (internal; not served). */
public enum VisionBarcodeFormat {
    CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF417, AZTEC
}
