package com.google.android.gms.internal.firebase_ml;

import android.util.Log;

/**
 * Stand-in for Firebase ML's model task runner (internal; not served): its resource manager and its log.
 */
public final class ModelTaskRunner {
    public static final Tag LOG = new Tag();
    public final ModelResourceManager resourceManager = new ModelResourceManager();

    public static final class Tag {
        public void d(String message) {
            Log.d("ModelTaskRunner", message);
        }
    }
}
