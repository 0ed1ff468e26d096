package com.google.android.gms.internal.firebase_ml;

/** Stand-in for Firebase ML's logged event types (internal; not served). */
public enum UsageEventType {
    ON_DEVICE_BARCODE_CREATE
}
