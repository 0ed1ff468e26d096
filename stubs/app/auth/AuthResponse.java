package app.auth;

/**
 * Stand-in for Firebase Auth's GetTokenResult (firebase-auth, not served) under the name the app's code
 * gives it: the signed-in user's ID token.
 */
public final class AuthResponse {
    public final String token;

    public AuthResponse(String token) {
        this.token = token;
    }
}
