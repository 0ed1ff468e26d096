package com.google.android.gms.internal.firebase_ml;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for Firebase ML Vision's base of on-device detectors (internal; not served): the detector's
 * operation and the runner that runs it.
 */
public abstract class VisionDetector<T> implements Closeable {
    public final ModelOperation<T, FrameInput> operation;
    public final ModelTaskRunner runner = new ModelTaskRunner();

    protected VisionDetector(MlComponents components, ModelOperation<T, FrameInput> operation) {
        this.operation = operation;
    }

    @Override
    public void close() throws IOException {
        // Nothing is held between runs.
    }
}
