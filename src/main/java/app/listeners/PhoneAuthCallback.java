/*
 * Completes a Firebase phone-number sign-in for LoginActivity. On success it saves the activity's
 * phone number and the user's UID to the app preferences and moves the UI to state 6 with that
 * user. On failure it sets auth state 5.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.prefs.PreferencesProvider;

import co.garvitia.checko.activities.LoginActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;

public final class PhoneAuthCallback implements OnCompleteListener<AuthResult> {

    public final LoginActivity activity;

    public PhoneAuthCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onComplete(Task<AuthResult> authTask) {
        boolean successful = authTask.isSuccessful();
        LoginActivity loginActivity = this.activity;
        if (successful) {
            // getResult is read only inside the success branch; on a failed task it would throw
            // instead of returning.
            FirebaseUser user = authTask.getResult().getUser();
            SharedPreferences.Editor editor = PreferencesProvider.getPreferences(loginActivity.getApplicationContext()).edit();
            Log.e("AK", "sign in with phone number " + loginActivity.fullPhoneNumber);
            editor.putString("userPhoneNumber", loginActivity.fullPhoneNumber);
            editor.putString("userFirebaseUID", user.getUid());
            // apply updates the in-memory preferences at once, so any read after updateAuthUi
            // already sees the phone number and UID.
            editor.apply();
            loginActivity.updateAuthUi(6, user);
        } else {
            // Only an invalid-credentials failure resets the form and marks the code field. State 5 is set on
            // every failure.
            if (authTask.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                loginActivity.progressBar.setVisibility(View.GONE);
                loginActivity.resendButton.setEnabled(true);
                loginActivity.verifyPhoneButton.setEnabled(true);
                loginActivity.verificationCodeField.setError("Invalid code.");
            }
            loginActivity.setAuthState(5);
        }
    }
}
