package com.google.android.gms.internal.firebase_ml;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the base of Firebase ML Vision's on-device detectors (internal; not served): the
 * detector's operation and the app's task runner.
 */
public abstract class VisionDetectorBase<T> implements Closeable {
    public final ModelOperation<T, FrameInput> operation;
    public final ModelTaskRunner taskRunner;

    protected VisionDetectorBase(MlContext context, ModelOperation<T, FrameInput> operation) {
        this.operation = operation;
        this.taskRunner = context.components.get(ModelTaskRunner.class);
    }

    @Override
    public void close() throws IOException {
        synchronized (taskRunner.resourceManager) {
            taskRunner.resourceManager.idleResources.remove(operation);
        }
    }
}
