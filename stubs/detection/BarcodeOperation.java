package detection;

import app.barcode.BarcodeOptions;
import app.barcode.BarcodeResultMapper;
import app.barcode.BarhopperBarcode;
import app.barcode.BarhopperDetector;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.MlContext;
import com.google.android.gms.internal.firebase_ml.VisionImageMetadataParcel;
import com.google.android.gms.internal.firebase_ml.ModelOperation;
import com.google.android.gms.internal.firebase_ml.FrameInput;
import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase ML Vision's barcode detection operation (internal; not served): runs the
 * on-device detector on the frame with the options' formats and wraps each barcode found.
 */
public final class BarcodeOperation implements ModelOperation<List<BarcodeResultMapper>, FrameInput> {
    public final BarcodeOptions options;

    public BarcodeOperation(MlContext context, BarcodeOptions options) {
        this.options = options;
    }

    @Override
    public List<BarcodeResultMapper> run(FrameInput input) {
        DetectorOptions detectorOptions = new DetectorOptions();
        detectorOptions.barcodeFormats = options.formatMask;
        BarhopperDetector detector = new BarhopperDetector(detectorOptions);
        Frame.Metadata metadata = input.frame.getMetadata();
        List<BarhopperBarcode> barcodes = ObjectWrapper.unwrap(detector.detect(ObjectWrapper.wrap(input.frame),
                new VisionImageMetadataParcel(metadata.getWidth(), metadata.getHeight(), metadata.getRotation())));
        detector.stop();
        List<BarcodeResultMapper> results = new ArrayList<>();
        for (BarhopperBarcode barcode : barcodes) {
            results.add(new BarcodeResultMapper(barcode));
        }
        return results;
    }
}
