package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import co.garvitia.checko.activities.SignUpActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import app.prefs.PreferencesProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the sign-up request. Every outcome resets the sign-up button's corner to
 * 90 and stops its animation, so the button is always usable again afterwards.
 */
public final class SignUpResponseHandler implements Callback<JsonObject> {

    public final SignUpActivity activity;

    public SignUpResponseHandler(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(this.activity.getApplicationContext(), "Failure from server", Toast.LENGTH_SHORT).show();
        activity.signUpButton.setInitialCorner(90.0F);
        activity.signUpButton.stopAnimation();

    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Retrofit leaves body() null for a non-2xx response, so that case also falls into the "No
        // response from server" branch.
        if (response.body() != null) {
            Toast.makeText(this.activity.getApplicationContext(), "SignUp Successfully", Toast.LENGTH_LONG).show();
            activity.signUpButton.setInitialCorner(90.0F);
            activity.signUpButton.stopAnimation();
            activity.userNameInput.setText("");
            activity.emailInput.setText("");
            activity.addressInput.setText("");

            // Each response key becomes a preference key, so a response field overwrites any
            // stored preference of the same name.
            SharedPreferences preferences = PreferencesProvider.getPreferences(this.activity.getApplicationContext());

            SharedPreferences.Editor editor = preferences.edit();

            // Every field of the response is stored in the preferences
            JsonObject body = response.body();
            for (Iterator<Map.Entry<String, JsonElement>> iterator = body.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                String key = entry.getKey();
                JsonElement value = body.get(key);
                // The key is matched ignoring case. Its value has every double quote stripped, so
                // text like "555" is stored as 555. Other keys are stored as their string value,
                // unchanged.
                if (key.equalsIgnoreCase("userPhoneNumber")) {
                    String phoneNumber = String.valueOf(value).replaceAll("\"", "");
                    editor.putString(key, phoneNumber);
                } else
                    editor.putString(key, value.getAsString());
                Log.e("AK", "key: " + key + " value: " + value);
                editor.apply();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("SignUp Successfully");
            builder.setCancelable(false);
            // Confirming the dialog finishes the sign-up activity.
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "No response from server", Toast.LENGTH_SHORT).show();
            activity.signUpButton.setInitialCorner(90.0F);
            activity.signUpButton.stopAnimation();

        }
    }

}
