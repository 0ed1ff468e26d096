/*
 * Handles the retailer lookup that comes before warranty registration. Each key of the returned
 * JSON object is scanned, and shop name, locality and city are copied into the activity. Then
 * registerWarranty runs with the token and form fields kept since construction. An "Error" key
 * stops at once, sets retailerId to "none", shows the error and dismisses the dialog without
 * registering.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import co.garvitia.checko.activities.WarrantyActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WarrantyResponseCallback implements Callback<JsonObject> {
    public final WarrantyActivity activity;
    public final String token;
    public final HashMap fields;

    public WarrantyResponseCallback(final WarrantyActivity activity, final String token,
                                    final HashMap fields) {
        this.activity = activity;
        this.token = token;
        this.fields = fields;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.body() != null) {
            Log.e("from_server", "response from server is :" + response.body());
            for (Map.Entry<String, JsonElement> entry : response.body().entrySet()) {
                String key = entry.getKey();
                JsonElement value = response.body().get(key);
                // The check runs per entry in iteration order, so fields seen before "Error" are
                // already copied into the activity.
                if (key.equals("Error")) {
                    Log.e("SRErr", key + value);
                    activity.retailerId = "none";
                    Toast.makeText(activity.getApplicationContext(), key + ":" + value, Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                    return;
                }
                Log.e("keyval", String.valueOf(value));
                // String.valueOf on a JsonElement gives its JSON text, so a string value keeps its
                // quotes: Main St is stored with the quote marks around it.
                if (key.equals("shopName")) activity.shopName = String.valueOf(value);
                else if (key.equals("locality")) activity.locality = String.valueOf(value);
                else if (key.equals("city")) activity.city = String.valueOf(value);
            }
            // The progress dialog stays open on this path while registration continues.
            activity.registerWarranty(token, fields);
        } else {
            // Retrofit gives a null body for non-2xx replies too, so HTTP errors land here with
            // the generic toast.
            Log.e("from_server", "response from server is :" + response.body());
            Toast.makeText(activity.getApplicationContext(), "Some Error occured", Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
        }
    }

    /**
     * A network failure only logs and dismisses the dialog; the user sees no message and
     * registration is not attempted.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        activity.progressDialog.dismiss();
        Log.e("SR", "preparing Request to recieved " + System.currentTimeMillis());
    }
}
