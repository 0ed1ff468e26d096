package com.google.android.gms.internal.firebase_ml;

/**
 * Stand-in for Firebase ML's per-app component context that detectors are built with (internal; not
 * served). Nothing of it is read here.
 */
public final class MlComponents {
}
