package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for PhoneAuthProvider under its minified name (firebase-auth, not served): a(...) is
 * verifyPhoneNumber with the executor the callbacks run on; a_3 is ForceResendingToken; b_2 is
 * OnVerificationStateChangedCallbacks with b = onCodeSent, c = onVerificationCompleted,
 * d = onVerificationFailed.
 */
public class a_2 extends PhoneAuthProvider {

    public a_2(FirebaseAuth auth) {
        super(auth);
    }

    public void a(String phoneNumber, TimeUnit unit, Activity activity, Executor executor, b_2 callbacks, a_3 token) {
        send(phoneNumber, executor, callbacks);
    }

    public static class a_3 extends ForceResendingToken {
    }

    public abstract static class b_2 {
        public abstract void b(String verificationId, a_3 forceResendingToken);

        public abstract void c(wb.o_2 credential);

        public abstract void d(pb.f_2 exception);
    }
}
