// Stand-in for Firebase ML Vision's FirebaseVision (not served) under the minified name the scanner's
// fallback calls (hd.a_2): it makes barcode detectors.
package hd;

import kd.b_2;
import kd.c_2;

public class a_2 {
    /** The default barcode detector options: every format. */
    public static final c_2 b = new c_2(0);

    /** getVisionBarcodeDetector(). */
    public b_2 a() {
        return new b_2(b);
    }
}
