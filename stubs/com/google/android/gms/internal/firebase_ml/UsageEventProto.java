/*
 * Usage event holding only a barcode detector log, set by a static setter.
 */
package com.google.android.gms.internal.firebase_ml;

/** Stand-in for Firebase ML's usage-event proto (internal; not served): here, a barcode detector's log. */
public final class UsageEventProto extends GeneratedMessageLite {
    public BarcodeDetectorLogProto barcodeDetectorLog;

    public static UsageEventProto.Builder newBuilder() {
        return new UsageEventProto.Builder();
    }

    public static void setBarcodeDetectorLog(UsageEventProto event, BarcodeDetectorLogProto log) {
        event.barcodeDetectorLog = log;
    }

    @Override
    public String toString() {
        return String.valueOf(barcodeDetectorLog);
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        public Builder() {
            super(new UsageEventProto());
        }
    }
}
