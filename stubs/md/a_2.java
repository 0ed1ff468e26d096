// Stand-in for Firebase ML Vision's FirebaseVisionImage (not served) under the minified name the
// scanner's fallback calls (md.a_2): the image, as image.VisionImage holds it.
package md;

import android.graphics.Bitmap;

import image.VisionImage;

public class a_2 extends VisionImage {

    /** FirebaseVisionImage.fromBitmap. */
    public static a_2 a(Bitmap bitmap) {
        a_2 image = new a_2();
        image.bitmap = bitmap;
        return image;
    }
}
