package com.google.firebase.ml.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.detector.Detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase ML Vision's FirebaseVisionBarcodeDetector (not served): QR codes are decoded by
 * ZXing, and the code's corners are worked out from its finder patterns and size.
 */
public class FirebaseVisionBarcodeDetector {
    private final FirebaseVisionBarcodeDetectorOptions options;

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        this.options = options;
    }

    /** The barcodes in the image's bitmap (none when no QR code is found). */
    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        Bitmap bitmap = image.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        List<FirebaseVisionBarcode> barcodes = new ArrayList<>();
        if (options.getBarcodeFormats() == FirebaseVisionBarcode.FORMAT_ALL_FORMATS
                || (options.getBarcodeFormats() & FirebaseVisionBarcode.FORMAT_QR_CODE) != 0) {
            try {
                String text = new QRCodeReader().decode(binary, hints).getText();
                DetectorResult grid = new Detector(binary.getBlackMatrix()).detect(hints);
                barcodes.add(new FirebaseVisionBarcode(text, corners(grid.getPoints(), grid.getBits().getWidth())));
            } catch (ReaderException e) {
                // no QR code in the image
            }
        }
        return Tasks.forResult(barcodes);
    }

    /**
     * The corners of a code of dim modules from its bottom-left, top-left and top-right finder
     * centres, which lie 3.5 modules inside the corners.
     */
    static Point[] corners(ResultPoint[] finders, int dim) {
        ResultPoint bl = finders[0], tl = finders[1], tr = finders[2];
        int[][] uv = {{0, 0}, {dim, 0}, {dim, dim}, {0, dim}};
        Point[] corners = new Point[4];
        for (int i = 0; i < 4; i++) {
            float a = (uv[i][0] - 3.5f) / (dim - 7), b = (uv[i][1] - 3.5f) / (dim - 7);
            corners[i] = new Point(Math.round(tl.getX() + (tr.getX() - tl.getX()) * a + (bl.getX() - tl.getX()) * b),
                    Math.round(tl.getY() + (tr.getY() - tl.getY()) * a + (bl.getY() - tl.getY()) * b));
        }
        return corners;
    }
}
