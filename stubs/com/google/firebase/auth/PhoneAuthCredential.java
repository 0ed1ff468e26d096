package com.google.firebase.auth;

/**
 * Stand-in for PhoneAuthCredential (firebase-auth, not served): the verification id of a sent code and the
 * SMS code the user typed, with the library's constructor.
 */
public class PhoneAuthCredential {
    final String verificationId;
    final String smsCode;

    public PhoneAuthCredential(String verificationId, String smsCode, boolean hasVerificationProof,
                               String phoneNumber, boolean autoCreate, String temporaryProof,
                               String mfaEnrollmentId) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
