package detection;

import app.barcode.BarcodeOptions;
import app.barcode.BarcodeResultMapper;
import app.barcode.BarhopperBarcode;
import app.barcode.BarhopperDetector;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.g2;
import com.google.android.gms.internal.firebase_ml.x2_2;
import com.google.android.gms.internal.firebase_ml.y1_2;
import com.google.android.gms.internal.firebase_ml.y2_2;
import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase ML Vision's barcode detection operation (internal; not served): runs the
 * on-device detector on the frame with the options' formats and wraps each barcode found.
 */
public final class BarcodeOperation implements y1_2<List<BarcodeResultMapper>, y2_2> {
    public final BarcodeOptions options;

    public BarcodeOperation(g2 context, BarcodeOptions options) {
        this.options = options;
    }

    @Override
    public List<BarcodeResultMapper> run(y2_2 input) {
        DetectorOptions detectorOptions = new DetectorOptions();
        detectorOptions.barcodeFormats = options.formatMask;
        BarhopperDetector detector = new BarhopperDetector(detectorOptions);
        Frame.Metadata metadata = input.frame.getMetadata();
        List<BarhopperBarcode> barcodes = ObjectWrapper.unwrap(detector.detect(ObjectWrapper.wrap(input.frame),
                new x2_2(metadata.getWidth(), metadata.getHeight(), metadata.getRotation())));
        detector.stop();
        List<BarcodeResultMapper> results = new ArrayList<>();
        for (BarhopperBarcode barcode : barcodes) {
            results.add(new BarcodeResultMapper(barcode));
        }
        return results;
    }
}
