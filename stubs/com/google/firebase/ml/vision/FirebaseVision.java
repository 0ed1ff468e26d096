package com.google.firebase.ml.vision;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

/**
 * Stand-in for Firebase ML Vision's FirebaseVision (not served): the app's component that makes barcode
 * detectors.
 */
public class FirebaseVision {
    private static final FirebaseVisionBarcodeDetectorOptions DEFAULT_OPTIONS =
            new FirebaseVisionBarcodeDetectorOptions.Builder().build();

    public static FirebaseVision getInstance() {
        return FirebaseApp.getInstance().get(FirebaseVision.class);
    }

    /** A detector with the default options: every format. */
    public FirebaseVisionBarcodeDetector getVisionBarcodeDetector() {
        return new FirebaseVisionBarcodeDetector(DEFAULT_OPTIONS);
    }
}
