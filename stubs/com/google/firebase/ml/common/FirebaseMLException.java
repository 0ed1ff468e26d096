package com.google.firebase.ml.common;

/** Stand-in for Firebase ML's FirebaseMLException (not served): a message and a status code (3 = invalid argument). */
public class FirebaseMLException extends Exception {
    public final int code;

    public FirebaseMLException(String message, int code) {
        super(message);
        this.code = code;
    }
}
