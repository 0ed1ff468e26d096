package wb;

/**
 * Stand-in for PhoneAuthCredential under its minified name (firebase-auth, not served): the
 * verification id of a sent code and the SMS code the user typed, with the library's constructor.
 */
public class o_2 {
    public final String verificationId;
    public final String smsCode;

    public o_2(String verificationId, String smsCode, boolean hasVerificationProof, String phoneNumber,
               boolean autoCreate, String temporaryProof, String mfaEnrollmentId) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
