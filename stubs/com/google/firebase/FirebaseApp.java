package com.google.firebase;

/**
 * Stand-in for FirebaseApp (com.google.firebase:firebase-common, not served), with only the members the
 * app calls: the default app, which the Firebase Auth stand-in is bound to.
 */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
