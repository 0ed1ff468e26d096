package image;

import android.graphics.Bitmap;

import com.google.android.gms.vision.Frame;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import java.nio.ByteBuffer;

/**
 * Stand-in for Firebase ML Vision's FirebaseVisionImage (not served) under the name the barcode copy
 * calls: a bitmap or a raw buffer with its metadata, its timestamp, and the frame built from it once.
 */
public class VisionImage {
    public Bitmap bitmap;
    public ByteBuffer imageBuffer;
    public FirebaseVisionImageMetadata metadata;
    public long timestamp;
    public Frame frame;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
