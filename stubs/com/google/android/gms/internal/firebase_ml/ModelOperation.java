package com.google.android.gms.internal.firebase_ml;

/** Stand-in for Firebase ML's model operation (internal; not served): turns an input I into a result T. */
public interface ModelOperation<T, I> {
    T run(I input);
}
