package com.google.android.libraries.barhopper;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for barhopper's BarhopperV2, the native on-device barcode engine (not served): decodes
 * with ZXing. Format bits follow the list below
 * (1 CODE_128 ... 256 QR_CODE ... 4096 AZTEC; -1 for a format outside it).
 */
public class BarhopperV2 implements AutoCloseable {
    private static final List<String> FORMATS = Arrays.asList("CODE_128", "CODE_39", "CODE_93", "CODABAR",
            "DATA_MATRIX", "EAN_13", "EAN_8", "ITF", "QR_CODE", "UPC_A", "UPC_E", "PDF_417", "AZTEC");

    private MultiFormatReader reader;

    public void create() {
        reader = new MultiFormatReader();
    }

    public Barcode[] recognize(Bitmap bitmap, RecognitionOptions options) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return recognize(new RGBLuminanceSource(width, height, pixels), options);
    }

    /** grayBytes: one luminance byte per pixel, row by row. */
    public Barcode[] recognize(int width, int height, byte[] grayBytes, RecognitionOptions options) {
        return recognize(new PlanarYUVLuminanceSource(grayBytes, width, height, 0, 0, width, height, false), options);
    }

    private Barcode[] recognize(LuminanceSource source, RecognitionOptions options) {
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return new Barcode[0];
        }
        int index = FORMATS.indexOf(result.getBarcodeFormat().name());
        int format = index < 0 ? -1 : 1 << index;
        if (options.barcodeFormats != 0 && (options.barcodeFormats & format) == 0) {
            return new Barcode[0];
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = result.getText();
        barcode.format = format;
        ResultPoint[] points = result.getResultPoints();
        barcode.cornerPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            barcode.cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
        }
        // Only one barcode can come back per image, unlike the native barhopper engine, which can
        // report several barcodes found in one image.
        return new Barcode[] {barcode};
    }

    @Override
    public void close() {
        reader = null;
    }
}
