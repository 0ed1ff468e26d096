package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for FirebaseAuthInvalidCredentialsException (firebase-auth, not served): a malformed phone
 * number, an unknown verification id or a wrong SMS code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
