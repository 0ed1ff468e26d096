package com.google.firebase;

/**
 * Stand-in for FirebaseTooManyRequestsException (firebase-common, not served): a number was sent more
 * verification codes than the quota allows.
 */
public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
