package wb;

/**
 * Stand-in for FirebaseAuthInvalidCredentialsException under its minified name (firebase-auth, not
 * served): a malformed phone number, an unknown verification id or a wrong SMS code.
 */
public class g_2 extends pb.f_2 {
    public final String errorCode;

    public g_2(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
