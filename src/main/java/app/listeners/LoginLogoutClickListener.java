/*
 * Handles clicks for two LoginActivity buttons, chosen by the action code given at construction.
 * Action 0 submits the typed SMS code, and any other value signs the user out. Submitting builds a
 * phone credential from activity.verificationId and the code, then hands sign-in to Firebase with
 * PhoneAuthCallback as the completion listener. verificationId must already be set by an earlier
 * verification request.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import app.prefs.PreferencesProvider;

import co.garvitia.checko.activities.LoginActivity;

import com.google.firebase.auth.PhoneAuthCredential;

public final class LoginLogoutClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginLogoutClickListener(final LoginActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                String code = activity.verificationCodeField.getText().toString();
                // An empty code only flags the field, so no progress bar appears and the buttons
                // stay enabled.
                if (TextUtils.isEmpty(code)) {
                    activity.verificationCodeField.setError("Cannot be empty.");
                } else {
                    // Both buttons are disabled while sign-in runs so the same code cannot be
                    // submitted twice.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.verifyPhoneButton.setEnabled(false);
                    activity.resendButton.setEnabled(false);
                    PhoneAuthCredential credential = new PhoneAuthCredential(activity.verificationId,code, false,
                            null, true, null,
                            null);
                    activity.auth.signInWithCredential(credential).addOnCompleteListener(activity, new PhoneAuthCallback(activity));
                }
                return;
            }
            default: {
                // Sign-out removes the stored profile keys and clears the whole "token"
                // preferences file that holds the cached ID token. It then signs out of Firebase
                // and switches the activity to auth state 1.
                SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity.getApplicationContext()).edit();
                editor.remove("userName");
                editor.remove("userAddress");
                editor.remove("userEmail");
                editor.remove("userFirebaseUID");
                editor.remove("userPhoneNumber");
                editor.apply();
                activity.getSharedPreferences("token", Context.MODE_PRIVATE).edit().clear().apply();
                activity.signInPending = false;
                activity.auth.signOut();
                activity.setAuthState(1);
            }
        }
    }
}
