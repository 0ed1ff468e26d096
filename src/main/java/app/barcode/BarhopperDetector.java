/*
 * Serves barcode detection behind the RemoteBarcodeDetector binder stub, using a BarhopperV2
 * recognizer. The recognizer is created by start, or lazily by the first detect call. stop closes
 * it and clears the field, so a later call creates a new one. detect unwraps a Frame, recognizes
 * barcodes from its bitmap or its grayscale bytes, rotates each barcode's corner points back to
 * the unrotated image, and returns the results wrapped as a list of BarhopperBarcode.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.VisionImageMetadataParcel;
import com.google.android.gms.vision.Frame;
import com.google.android.libraries.barhopper.Barcode;
import com.google.android.libraries.barhopper.BarhopperV2;
import com.google.android.libraries.barhopper.RecognitionOptions;

import detection.DetectorOptions;
import detection.RemoteBarcodeDetector;

import java.util.ArrayList;

public final class BarhopperDetector extends RemoteBarcodeDetector.Stub {

  public final RecognitionOptions options;
  public BarhopperV2 detector;

  public BarhopperDetector(DetectorOptions options) {
    this.options = new RecognitionOptions();
    // The format set is fixed when the detector is constructed, and every recognize call reuses
    // these options.
    this.options.setBarcodeFormats(options.barcodeFormats);
  }

  @Override
  public void start() {
    if (detector != null) {
      return;
    }
    detector = new BarhopperV2();
    detector.create();
  }

  @Override
  public IObjectWrapper detect(IObjectWrapper wrappedFrame, VisionImageMetadataParcel metadata) {

    if (detector == null) {
      detector = new BarhopperV2();
      detector.create();
    }
    Frame image = (Frame) ObjectWrapper.unwrap(wrappedFrame);

    Barcode[] barcodes;
    if (image.getBitmap() != null) {
      Bitmap bitmap = image.getBitmap();
      barcodes = detector.recognize(bitmap, options);
    } else {
      // Raw data uses the metadata's width and height. The buffer must be array-backed, or
      // array() throws.
      barcodes = detector.recognize(metadata.width, metadata.height, image.getGrayscaleImageData().array(),options);
    }

    // Map points on the image back to the original image orientation.

    Matrix matrix;
    int rotationDegrees = metadata.rotation;
    // The rotation counts quarter turns. With 0, no matrix is made and the corner points stay as
    // recognized.
    if (rotationDegrees == 0) {
      matrix = null;
    } else {
      matrix = new Matrix();
      matrix.postTranslate(-metadata.width / 2.0f, -metadata.height / 2.0f);
      matrix.postRotate(rotationDegrees * 90);

      // Swap width and height sizes when the rotation is 90 or 270 degrees.
      int width;
      int height;
      if (rotationDegrees % 2 != 0) {
        width = metadata.height;
        height = metadata.width;
      } else {
        width = metadata.width;
        height = metadata.height;
      }
      // Example: for rotation 1 on a 640x480 image, the matrix moves the centre to the origin,
      // turns 90 degrees, then recentres on 480x640, so corner (0,0) ends at (480,0).
      matrix.postTranslate(width / 2.0f, height / 2.0f);
    }

    ArrayList<BarhopperBarcode> convertedBarcodes = new ArrayList<>(barcodes.length);
    for (Barcode original : barcodes) {
      if (original.cornerPoints != null && matrix != null) {
        float[] cornerPoints = new float[8];
        for (int i = 0; i < original.cornerPoints.length; ++i) {
          cornerPoints[2 * i] = original.cornerPoints[i].x;
          cornerPoints[2 * i + 1] = original.cornerPoints[i].y;
        }
        matrix.mapPoints(cornerPoints);

        for (int i = 0; i < original.cornerPoints.length; ++i) {
          // Points are updated in place, and mapped point i goes into slot (i + rotation) mod
          // length. With rotation 1 and four corners, point 0 lands in slot 1 and point 3 lands in
          // slot 0.
          Point point = original.cornerPoints[(i + metadata.rotation) % original.cornerPoints.length];
          point.x = (int) cornerPoints[2 * i];
          point.y = (int) cornerPoints[2 * i + 1];
        }
      }
      convertedBarcodes.add(new BarhopperBarcode(original));
    }

    return ObjectWrapper.wrap(convertedBarcodes);
  }

  @Override
  public void stop() {
    if (detector != null) {
      detector.close();
      detector = null;
    }
  }
}
