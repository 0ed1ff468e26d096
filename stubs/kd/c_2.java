// Stand-in for Firebase ML Vision's FirebaseVisionBarcodeDetectorOptions (not served) under the
// minified name the scanner's fallback calls (kd.c_2): the formats looked for (256 QR code; 0 all).
package kd;

public class c_2 {
    public final int formats;

    public c_2(int formats) {
        this.formats = formats;
    }
}
