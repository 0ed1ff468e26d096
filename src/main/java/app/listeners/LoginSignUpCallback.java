/*
 * Handles the server's reply to a phone sign-in on LoginActivity. A failed call, a missing body or
 * an Error other than DoesNotExist sends the UI to state 5, and Error=DoesNotExist opens
 * SignUpActivity. Other pairs are saved to the app preferences before the UI moves to state 7. It
 * reads and writes the given activity's fields directly: progress bar, buttons, signInPending,
 * fullPhoneNumber and bottom navigation.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.prefs.PreferencesProvider;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.LoginActivity;
import co.garvitia.checko.activities.SignUpActivity;

import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginSignUpCallback implements Callback<JsonObject> {

    public final LoginActivity activity;
    public final FirebaseUser user;

    public LoginSignUpCallback(LoginActivity activity, FirebaseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        this.activity.updateAuthUi(5, this.user);
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Log.e("AK", response.message());
        // The form is re-enabled before the body is checked, so every reply, a null body included,
        // hands the buttons back to the user.
        activity.progressBar.setVisibility(View.GONE);
        activity.resendButton.setEnabled(true);
        activity.verifyPhoneButton.setEnabled(true);
        if (response.body() == null) {
            Log.e("Warranty", "response null");
            activity.updateAuthUi(5, this.user);
        } else {
            JsonObject responseBody = response.body();
            SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity.getApplicationContext()).edit();
            for (Map.Entry<String, JsonElement> entry : responseBody.entrySet()) {
                String key = entry.getKey();
                String value = responseBody.get(key).getAsString();
                Log.e("AK", "key " + key + " keyvalue " + value);
                if (value.equals("DoesNotExist")) {
                    Log.e("AK", "true");
                } else {
                    Log.e("AK", "false");
                }
                // Only the exact pair Error=DoesNotExist starts sign-up. Every other pair,
                // but another Error value (which fails the sign-in), is stored under its own key.
                if (key.equals("Error") && !value.equals("DoesNotExist")) {
                    activity.updateAuthUi(5, this.user);
                    // Returning here skips editor.apply, so pairs put earlier in the loop are
                    // never saved.
                    return;
                }
                if (!key.equals("Error") || !value.equals("DoesNotExist")) {
                    editor.putString(key, value);
                } else {
                    Log.e("AK", "new user go for signup");
                    activity.signInPending = true;
                    Intent intent = new Intent(activity, SignUpActivity.class);
                    intent.putExtra("userFirebaseUID", this.user.getUid());
                    intent.putExtra("userPhoneNumber", activity.fullPhoneNumber);
                    // The caller extra follows the selected tab: loyalty_info gives "loyalty",
                    // warranty_info gives "warranty", and any other tab gives
                    // "ThirdPartyWarrantyScreen".
                    int selectedItemId = activity.bottomNavigation.getSelectedItemId();
                    if (selectedItemId != R.id.loyalty_info) {
                        if (selectedItemId != R.id.warranty_info) {
                            intent.putExtra("caller", "ThirdPartyWarrantyScreen");
                        } else {
                            intent.putExtra("caller", "warranty");
                        }
                    } else {
                        intent.putExtra("caller", "loyalty");
                    }
                    // The loop goes on after sign-up starts, so later pairs in the same body are
                    // still stored.
                    activity.startActivity(intent);
                }
            }
            editor.apply();
            Log.e("AK", "is new user " + activity.signInPending);
            // State 7 follows only if signInPending is false after the loop. For example,
            // {"Error":"DoesNotExist"} stores nothing and leaves the UI to SignUpActivity, while
            // {"name":"A"} stores name=A and moves to state 7.
            if (!activity.signInPending) {
                activity.updateAuthUi(7, this.user);
            }
        }
    }
}
