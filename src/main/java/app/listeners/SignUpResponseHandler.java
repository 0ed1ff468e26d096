package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import co.garvitia.checko.activities.SignUpActivity;

import java.util.Iterator;
import java.util.Map;

import preferences.PreferencesProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the sign-up request. Every outcome resets the sign-up button's corner to
 * 90 and stops its animation, so the button is always usable again afterwards.
 */
public final class SignUpResponseHandler implements Callback<com.google.gson.k_2> {

    public final SignUpActivity activity;

    public SignUpResponseHandler(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }

    @Override
    public final void onFailure(Call<com.google.gson.k_2> call, Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(this.activity.getApplicationContext(), "Failure from server", Toast.LENGTH_SHORT).show();
        activity.signUpButton.setInitialCorner(90.0F);
        activity.signUpButton.stopAnimation();

    }

    @Override
    public final void onResponse(Call<com.google.gson.k_2> call, Response<com.google.gson.k_2> response) {
        // Retrofit leaves body() null for a non-2xx response, so that case also falls into the "No
        // response from server" branch.
        if (response.body() != null) {
            Toast.makeText(this.activity.getApplicationContext(), "SignUp Successfully", Toast.LENGTH_LONG).show();
            activity.signUpButton.setInitialCorner(90.0F);
            activity.signUpButton.stopAnimation();
            activity.nameInput.setText("");
            activity.emailInput.setText("");
            activity.phoneInput.setText("");

            // Each response key becomes a preference key, so a response field overwrites any
            // stored preference of the same name.
            SharedPreferences preferences = PreferencesProvider.getPreferences(this.activity.getApplicationContext());

            SharedPreferences.Editor editor = preferences.edit();

            // Every field of the response is stored in the preferences
            com.google.gson.k_2 jsonObj = response.body();
            for (Iterator<Map.Entry<String, com.google.gson.h_2>> iterator = jsonObj.h().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, com.google.gson.h_2> entry = iterator.next();
                String key = entry.getKey();
                com.google.gson.h_2 value = jsonObj.f(key);
                // The key is matched ignoring case. Its value has every double quote stripped, so
                // text like "555" is stored as 555. Other keys keep the String.valueOf text
                // unchanged.
                if (key.equalsIgnoreCase("userPhoneNumber")) {
                    String replaceValue = String.valueOf(value).replaceAll("\"", "");
                    editor.putString(key, replaceValue);
                } else
                    editor.putString(key, String.valueOf(value));
                Log.e("AK", "key: " + key + " value: " + value);
                editor.apply();
            }
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity);
            builder.a.e = "SignUp Successfully";
            builder.a.l = false;
            // Confirming the dialog finishes the sign-up activity.
            builder.b(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.c();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "No response from server", Toast.LENGTH_SHORT).show();
            activity.signUpButton.setInitialCorner(90.0F);
            activity.signUpButton.stopAnimation();

        }
    }

}
