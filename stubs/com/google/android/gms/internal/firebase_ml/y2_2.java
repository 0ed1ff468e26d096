package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.vision.Frame;

/** Stand-in for Firebase ML Vision's operation input (internal; not served): one frame. */
public final class y2_2 {
    public final Frame frame;

    public y2_2(Frame frame) {
        this.frame = frame;
    }
}
