package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.prefs.PreferencesProvider;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.LoginActivity;
import co.garvitia.checko.activities.SignUpActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the account lookup after phone sign-in. Each returned key/value pair is written to
 * preferences, or sign-up is opened when the server reports the user does not exist.
 */
public final class LoginSignUpCallback implements Callback<JsonObject> {

    public final LoginActivity activity;
    public final wb.i_2 verifyCallback;

    public LoginSignUpCallback(LoginActivity loginActivity, wb.i_2 user) {
        this.activity = loginActivity;
        this.verifyCallback = user;
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable t) {
        t.getMessage();
        t.printStackTrace();
        this.activity.updateAuthUi(5, this.verifyCallback);
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Response<JsonObject> obj = response;
        Log.e("AK", obj.message());
        LoginActivity loginActivity = this.activity;
        // Progress is hidden and the buttons are re-enabled before the body is checked, so every
        // response path leaves the form usable again.
        loginActivity.progressBar.setVisibility(8);
        loginActivity.resendButton.setEnabled(true);
        loginActivity.verifyPhoneButton.setEnabled(true);
        if (obj.body() == null) {
            Log.e("Warranty", "response null");
            loginActivity.updateAuthUi(5, this.verifyCallback);
        } else {
            JsonObject responseBody = obj.body();
            SharedPreferences.Editor edit = PreferencesProvider.getPreferences(loginActivity.getApplicationContext()).edit();
            for (Map.Entry<String, JsonElement> entry : responseBody.entrySet()) {
                String key = entry.getKey();
                String snippetText = responseBody.get(key).getAsString();
                Log.e("AK", "key " + key + " keyvalue " + snippetText);
                if (snippetText.equals("DoesNotExist")) {
                    Log.e("AK", "true");
                } else {
                    Log.e("AK", "false");
                }
                // Only the exact pair Error=DoesNotExist starts sign-up. Every other pair,
                // but another Error value (which fails the sign-in), is stored under its own key.
                if (key.equals("Error") && !snippetText.equals("DoesNotExist")) {
                    loginActivity.updateAuthUi(5, this.verifyCallback);
                    return;
                }
                if (!key.equals("Error") || !snippetText.equals("DoesNotExist")) {
                    edit.putString(key, snippetText);
                } else {
                    Log.e("AK", "new user go for signup");
                    loginActivity.signInPending = true;
                    Intent intent = new Intent(loginActivity, SignUpActivity.class);
                    intent.putExtra("userFirebaseUID", this.verifyCallback.l1());
                    intent.putExtra("userPhoneNumber", loginActivity.fullPhoneNumber);
                    // The "caller" extra follows the selected bottom tab: loyalty_info gives
                    // "loyalty", warranty_info gives "warranty", and any other tab gives
                    // "ThirdPartyWarrantyScreen".
                    int selectedItemId = loginActivity.bottomNavigation.getSelectedItemId();
                    if (selectedItemId != R.id.loyalty_info) {
                        if (selectedItemId != R.id.warranty_info) {
                            intent.putExtra("caller", "ThirdPartyWarrantyScreen");
                            loginActivity.bottomNavigation.getSelectedItemId();
                        } else {
                            intent.putExtra("caller", "warranty");
                        }
                    } else {
                        intent.putExtra("caller", "loyalty");
                    }
                    loginActivity.startActivity(intent);
                }
            }
            // apply() runs even after sign-up was started, so pairs before and after the Error
            // entry are still saved.
            edit.apply();
            Log.e("AK", "is new user " + loginActivity.signInPending);
            // This class only ever sets signInPending to true. A true value left from an earlier
            // response also suppresses state 7 here.
            if (!loginActivity.signInPending) {
                loginActivity.updateAuthUi(7, this.verifyCallback);
            }
        }
    }
}
