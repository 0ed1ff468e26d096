package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for GMS Vision's frame metadata parcel handed to a remote detector (internal; not served):
 * width {@code n}, height {@code o} and rotation {@code r} in quarter turns (0 to 3).
 */
public final class x2_2 {
    public final int n;
    public final int o;
    public final int r;

    public x2_2(int width, int height, int rotation) {
        this.n = width;
        this.o = height;
        this.r = rotation;
    }
}
