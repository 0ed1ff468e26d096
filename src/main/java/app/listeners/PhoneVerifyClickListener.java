/*
 * Handles clicks on LoginActivity's start-verification and resend buttons, chosen by the action
 * code. Action 0 validates the number, builds the full international number and asks Firebase to
 * send an SMS code. Any other value resends to the number stored earlier. Both paths use a
 * 60-second timeout and report through activity.phoneAuthCallbacks. Resending relies on
 * fullPhoneNumber and resendToken having been set by an earlier start.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.LoginActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public final class PhoneVerifyClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public PhoneVerifyClickListener(final LoginActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                if (!activity.validatePhoneNumber()) {
                    return;
                }
                activity.progressBar.setVisibility(View.VISIBLE);
                try {
                    Log.e("AK", activity.countrySpinner.getSelectedItem().toString().split(",")[0] + "");
                    // The dialling code is the text before the first comma of the selected spinner
                    // entry, so an entry "91,India" plus the typed "9876543210" gives
                    // "+919876543210".
                    activity.fullPhoneNumber = "+" + activity.countrySpinner.getSelectedItem().toString().split(",")[0];
                    activity.fullPhoneNumber += activity.phoneNumberField.getText().toString();
                    Log.e("AK", "phonenumber " + activity.fullPhoneNumber);
                    // The start button is greyed and disabled so no second request is sent while
                    // one is pending; verifyInProgress is set only after the send call returns.
                    activity.startVerificationButton.setBackgroundResource(R.drawable.custom_button_grey);
                    activity.startVerificationButton.setEnabled(false);
                    sendOTPtoPhoneNumber(activity.fullPhoneNumber);
                    activity.verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                resendOTPtoPhoneNumber(activity.fullPhoneNumber, activity.resendToken);
            }
        }
    }

    private void sendOTPtoPhoneNumber(final String phoneNumber) {
        PhoneAuthProvider.getInstance(FirebaseAuth.getInstance(FirebaseApp.getInstance()))
                .verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, activity,
                        activity.phoneAuthCallbacks, null);
    }

    /**
     * Passing the force-resending token makes Firebase send a new code; with a null token this
     * call is identical to sendOTPtoPhoneNumber.
     */
    private void resendOTPtoPhoneNumber(final String phoneNumber, @Nullable final PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance(FirebaseAuth.getInstance(FirebaseApp.getInstance()))
                .verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, activity,
                        activity.phoneAuthCallbacks, token);
    }

}
