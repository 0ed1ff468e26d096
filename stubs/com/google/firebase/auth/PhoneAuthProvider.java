package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for PhoneAuthProvider (firebase-auth, not served), with only the members the app calls. It
 * "sends" a six-digit code to a phone number: the SMS is written to the log (tag "FirebaseAuthSms", as
 * "SMS to <number>: <code> is your verification code."), where a phone would receive it, and the
 * callbacks get onCodeSent with a new verification id. A malformed number fails with
 * FirebaseAuthInvalidCredentialsException; more than five codes to a number within an hour fail with
 * FirebaseTooManyRequestsException. Callbacks run on the main thread.
 */
public class PhoneAuthProvider {
    public static final String SMS_LOG_TAG = "FirebaseAuthSms";
    private static final int CODES_PER_HOUR = 5;
    private static final Map<String, List<Long>> sentTimes = new HashMap<>();

    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
        return new PhoneAuthProvider(auth);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, unit, activity, new Handler(Looper.getMainLooper())::post, callbacks, token);
    }

    /** verifyPhoneNumber with the executor the callbacks run on, as the library's own form of it takes. */
    public void verifyPhoneNumber(String phoneNumber, TimeUnit unit, Activity activity, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            executor.execute(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        long now = System.currentTimeMillis();
        String verificationId;
        String code;
        synchronized (auth) {
            List<Long> times = sentTimes.computeIfAbsent(phoneNumber, n -> new ArrayList<>());
            times.removeIf(time -> time < now - TimeUnit.HOURS.toMillis(1));
            if (times.size() >= CODES_PER_HOUR) {
                executor.execute(() -> callbacks.onVerificationFailed(new FirebaseTooManyRequestsException(
                        "We have blocked all requests from this device due to unusual activity. Try again later.")));
                return;
            }
            times.add(now);
            verificationId = FirebaseAuth.randomId(32);
            code = FirebaseAuth.randomCode();
            auth.pendingCodes.put(verificationId, new String[] {phoneNumber, code});
        }
        Log.i(SMS_LOG_TAG, "SMS to " + phoneNumber + ": " + code + " is your verification code.");
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** The token of an earlier send, for a forced resend. */
    public static class ForceResendingToken {
    }

    /** What becomes of a verification: a code sent, the number verified, or a failure. */
    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
