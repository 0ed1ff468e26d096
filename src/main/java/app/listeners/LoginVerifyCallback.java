/*
 * Receives the Firebase ID token fetched after sign-in, caches it and sends the user on. The token
 * is saved in the "token" preferences with an expiry stamp and the login controls are re-enabled.
 * activity.caller then picks the next screen, and the login activity finishes. If the caller is
 * not recognised or the token task failed, a sign-in-failed toast appears and the user stays on
 * login.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.activities.LoginActivity;
import co.garvitia.checko.activities.LoyaltyActivity;
import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;
import co.garvitia.checko.activities.WarrantyActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

import java.util.concurrent.TimeUnit;

public final class LoginVerifyCallback implements OnCompleteListener<GetTokenResult> {
    public final LoginActivity activity;


    public LoginVerifyCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            String token = task.getResult().getToken();

            // The expiry is 3300 seconds (55 minutes) ahead: a token saved at time T ms gets
            // token-expiry T + 3,300,000.
            SharedPreferences pref = activity.getSharedPreferences("token", Context.MODE_PRIVATE);
            pref.edit()
                    .putString("token-key", token)
                    .putLong("token-expiry", System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3300))
                    .apply();
            activity.progressBar.setVisibility(View.GONE);
            activity.resendButton.setEnabled(true);
            activity.verifyPhoneButton.setEnabled(true);
            // contains is case-sensitive and is checked in this order. A caller containing both
            // "warranty" and "loyalty" goes to warranty, while "ThirdPartyWarrantyScreen" has a
            // capital W and falls through to its own branch.
            if (activity.caller.contains("warranty")) {
                Intent intent = new Intent(activity, WarrantyActivity.class);
                // NEW_TASK with CLEAR_TASK discards the current back stack, so pressing back on
                // the target screen does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else if (activity.caller.contains("loyalty")) {
                Intent intent = new Intent(activity, LoyaltyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else if (activity.caller.contains("ThirdPartyWarrantyScreen")) {
                Intent intent = new Intent(activity, ThirdPartyWarrantyScreen.class);
                // Only the third-party screen gets an extra: the configured company logo URL.
                intent.putExtra("companyLogoUrl", ((App) activity.getApplicationContext()).settings().companyLogoUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, R.string.status_sign_in_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A failed token task shows the same toast but leaves the progress bar visible and the
            // buttons disabled.
            Toast.makeText(activity, R.string.status_sign_in_failed, Toast.LENGTH_SHORT).show();
        }

    }
}
