package com.google.firebase.auth;

/**
 * Stand-in for AuthResult (firebase-auth, not served): the user a sign-in gave.
 */
public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
