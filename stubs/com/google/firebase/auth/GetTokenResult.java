package com.google.firebase.auth;

/**
 * Stand-in for GetTokenResult (firebase-auth, not served): the signed-in user's ID token.
 */
public final class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
