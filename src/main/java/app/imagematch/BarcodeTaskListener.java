package app.imagematch;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

/**
 * Logs the outcome of the fallback barcode detection; the detector waits for the task itself.
 */
public final class BarcodeTaskListener implements OnSuccessListener<Object>, OnFailureListener {
    public final QrTagDetector detector;

    public BarcodeTaskListener(QrTagDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onSuccess(Object barcodes) {
        Log.e(detector.TAG, "Firebase barcodes: " + ((List<?>) barcodes).size());
    }

    @Override
    public void onFailure(Exception e) {
        Log.e(detector.TAG, "Firebase barcode detection failed", e);
    }
}
