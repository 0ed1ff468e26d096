package detection;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.firebase_ml.VisionImageMetadataParcel;

/**
 * Stand-in for GMS Vision's remote barcode detector interface (internal; not served; the real one is a
 * binder interface to the vision module): detect takes a wrapped frame and gives a wrapped list.
 */
public interface RemoteBarcodeDetector {
    void start();

    IObjectWrapper detect(IObjectWrapper wrappedFrame, VisionImageMetadataParcel metadata);

    void stop();

    abstract class Stub implements RemoteBarcodeDetector {
    }
}
