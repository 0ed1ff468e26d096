package com.google.firebase;

/**
 * Stand-in for FirebaseException (com.google.firebase:firebase-common, not served).
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
