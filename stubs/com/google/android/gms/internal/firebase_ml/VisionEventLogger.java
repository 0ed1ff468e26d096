package com.google.android.gms.internal.firebase_ml;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase ML's usage-event logger (internal; not served; the real one sends the events
 * to Google's logging service): writes each event to the log, on its own thread.
 */
public final class VisionEventLogger {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public void log(VisionBarcodeLog event, VisionEventType type) {
        EXECUTOR.execute(() -> Log.d("VisionEventLogger", type + " " + event));
    }
}
