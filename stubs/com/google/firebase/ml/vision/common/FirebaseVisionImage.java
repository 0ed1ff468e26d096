package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

/**
 * Stand-in for Firebase ML Vision's FirebaseVisionImage (not served): a bitmap or a raw buffer with its
 * metadata, its timestamp, and the frame built from it once.
 */
public class FirebaseVisionImage {
    public Bitmap bitmap;
    public ByteBuffer imageBuffer;
    public FirebaseVisionImageMetadata metadata;
    public long timestamp;
    public Frame frame;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
