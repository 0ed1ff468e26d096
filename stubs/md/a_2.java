// Stand-in for Firebase ML Vision's FirebaseVisionImage (not served) under the minified name the
// scanner's fallback calls (md.a_2): the image, as the stand-in under the real name holds it.
package md;

import android.graphics.Bitmap;

import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class a_2 extends FirebaseVisionImage {

    /** FirebaseVisionImage.fromBitmap. */
    public static a_2 a(Bitmap bitmap) {
        a_2 image = new a_2();
        image.bitmap = bitmap;
        return image;
    }
}
