package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

/**
 * Stand-in for Firebase ML Vision's FirebaseVisionImage (not served): a bitmap or a raw buffer with its
 * metadata, its timestamp, and the frame built from it once; the fields are the library's, which the
 * barcode copy in app.barcode reads.
 */
public class FirebaseVisionImage {
    public Bitmap bitmap;
    public ByteBuffer imageBuffer;
    public FirebaseVisionImageMetadata metadata;
    public long timestamp;
    public Frame frame;

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        FirebaseVisionImage image = new FirebaseVisionImage();
        image.bitmap = bitmap;
        return image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
