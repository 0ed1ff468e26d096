/*
 * Turns the shop lookup reply on LoyaltyActivity into claim details. shopName, locality and city
 * from the JSON body are copied into the activity's claim fields, and then submitClaim runs with
 * the name, contact and customer id this callback holds. An empty body or an Error key ends the
 * flow with a toast and a dismissed progress dialog, and submitClaim is not called.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import co.garvitia.checko.activities.LoyaltyActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoyaltyInfoCallback implements Callback<JsonObject> {

    public final String name;
    public final String contact;
    public final LoyaltyActivity activity;
    public final String customerId;

    /**
     * The third parameter is not stored. name, contact and customerId hold the first, fourth
     * and fifth arguments.
     */
    public LoyaltyInfoCallback(LoyaltyActivity loyaltyActivity, String name, String retailerPin, String contact, String customerId) {
        this.activity = loyaltyActivity;
        this.name = name;
        this.contact = contact;
        this.customerId = customerId;
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        this.activity.progressDialog.dismiss();
        // A failure only dismisses the dialog and logs; the user gets no message.
        Log.e("LoyaltyActivity", "preparing Request to recieved " + System.currentTimeMillis());
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        LoyaltyActivity loyaltyActivity = this.activity;
        if (response.body() == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("response from server is :");
            sb.append(String.valueOf(response.body()));
            Log.e("from_server", sb.toString());
            Toast.makeText(loyaltyActivity, "Some Error occured", Toast.LENGTH_SHORT).show();
            loyaltyActivity.progressDialog.dismiss();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("response from server is :");
        sb.append(String.valueOf(response.body()));
        Log.e("LoyaltyActivity", sb.toString());
        JsonObject responseBody = response.body();
        for (Map.Entry<String, JsonElement> entry : responseBody.entrySet()) {
            String key = entry.getKey();
            JsonElement element = responseBody.get(key);
            // An Error key stops processing at once. Fields copied from earlier keys stay set on
            // the activity, but no claim is submitted.
            if (key.equals("Error")) {
                Log.e("LoyaltyActivity", key + element);
                Toast.makeText(loyaltyActivity.getApplicationContext(), key + ":" + element, Toast.LENGTH_SHORT).show();
                loyaltyActivity.progressDialog.dismiss();
                return;
            }
            Log.e("LoyaltyActivity", String.valueOf(element));
            if (key.equals("shopName")) {
                // String.valueOf on a JsonElement gives its JSON text, so a string value keeps its
                // quotes: Shop A is stored with the surrounding double quotes.
                // LoyaltyPaymentCallback later passes claimName and claimCity through
                // removeQuotes.
                loyaltyActivity.claimName = String.valueOf(element);
            } else if (key.equals("locality")) {
                // The locality goes into claimLocality, which the payment dialog shows under
                // "Locality".
                loyaltyActivity.claimLocality = loyaltyActivity.removeQuotes(String.valueOf(element));
            } else if (key.equals("city")) {
                loyaltyActivity.claimCity = String.valueOf(element);
            }
        }
        // Keys other than the three above are only logged. This call is reached only when the body
        // has no Error key.
        loyaltyActivity.submitClaim(this.name, this.contact, this.customerId);
    }
}
