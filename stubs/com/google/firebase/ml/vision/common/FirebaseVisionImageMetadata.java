package com.google.firebase.ml.vision.common;

/**
 * Stand-in for Firebase ML Vision's FirebaseVisionImageMetadata (not served): size, rotation in quarter
 * turns (0 to 3) and ImageFormat code of a raw image buffer.
 */
public class FirebaseVisionImageMetadata {
    public int width;
    public int height;
    public int rotation;
    public int format;
}
