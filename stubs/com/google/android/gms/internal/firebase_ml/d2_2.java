package com.google.android.gms.internal.firebase_ml;

import android.util.Log;

/**
 * Stand-in for Firebase ML's model task runner (internal; not served): its resource manager {@code a}
 * and its log {@code b}.
 */
public final class d2_2 {
    public static final Tag b = new Tag();
    public final o2_2 a = new o2_2();

    public static final class Tag {
        public void b(String message) {
            Log.d("ModelTaskRunner", message);
        }
    }
}
