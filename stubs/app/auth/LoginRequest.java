package app.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (firebase-auth, not served) under the name the app's
 * code gives it: built with the library's constructor from a verification id and the typed SMS code.
 */
public final class LoginRequest extends wb.o_2 {
    public LoginRequest(String verificationId, String smsCode, boolean hasVerificationProof, String phoneNumber,
                        boolean autoCreate, String temporaryProof, String mfaEnrollmentId) {
        super(verificationId, smsCode, hasVerificationProof, phoneNumber, autoCreate, temporaryProof, mfaEnrollmentId);
    }
}
