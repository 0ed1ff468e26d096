package com.google.android.gms.internal.firebase_ml;

import com.google.android.gms.vision.Frame;

/** Stand-in for Firebase ML Vision's operation input (internal; not served): one frame. */
public final class FrameInput {
    public final Frame frame;

    public FrameInput(Frame frame) {
        this.frame = frame;
    }
}
