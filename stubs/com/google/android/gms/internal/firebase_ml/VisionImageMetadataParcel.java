package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for GMS Vision's frame metadata parcel handed to a remote detector (internal; not served):
 * width, height and rotation in quarter turns (0 to 3).
 */
public final class VisionImageMetadataParcel {
    public final int width;
    public final int height;
    public final int rotation;

    public VisionImageMetadataParcel(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
