package com.google.firebase.ml.common;

/**
 * Stand-in for Firebase ML's FirebaseMLException (not served): a message and a status code.
 */
public class FirebaseMLException extends Exception {
    public static final int INVALID_ARGUMENT = 3;

    private final int code;

    public FirebaseMLException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
