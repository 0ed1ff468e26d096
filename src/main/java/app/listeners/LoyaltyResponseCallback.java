/*
 * Turns the loyalty endpoint's JSON object into KeyValueItem rows for LoyaltyActivity, one row per
 * top-level entry in the object's entry order. An empty "Retailer Id|" row comes first unless the
 * activity's retailerId is "none". On every outcome the progress dialog is dismissed, any
 * pull-to-refresh spinner is stopped, and setupAdapter redraws the list.
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import app.models.KeyValueItem;

import co.garvitia.checko.activities.LoyaltyActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoyaltyResponseCallback implements Callback<JsonObject> {

    @NonNull public final LoyaltyActivity activity;

    public LoyaltyResponseCallback(@NonNull LoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
        Log.e("LoyaltyActivity", response.message());
        List<KeyValueItem> newLoyaltyItems = new ArrayList();
        // The retailer row is added before the body is checked, so it appears even when the body
        // is null.
        if (!activity.retailerId.equals("none")) {
            newLoyaltyItems.add(new KeyValueItem("Retailer Id|", ""));
        }
        if (response.body() != null) {
            JsonObject json = response.body();
            Set<? extends Map.Entry<String, ?>> entrySet = json.entrySet();
            for (Map.Entry<String, ?> entry : entrySet) {
                String key = entry.getKey();
                // Values are read as strings, so a number 120 becomes "120"; an empty string gets
                // the marker below, for example key "Points" becomes "Points|".
                String value = json.get(key).getAsString();
                // Keys without a value are marked with a trailing "|"
                if (value == null || value.length() == 0) {
                    key = key + "|";
                }
                System.out.println("key: " + key + " value: " + value);
                newLoyaltyItems.add(new KeyValueItem(key, value));
            }
            activity.progressDialog.dismiss();
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            // Rows are appended to loyaltyItems; this callback does not clear the list first.
            activity.loyaltyItems.addAll(newLoyaltyItems);
            activity.setupAdapter();
        } else {
            // A null body still adds the retailer row, if one was created, before the list is
            // redrawn.
            Log.e("LoyaltyActivity", "response null");
            activity.progressDialog.dismiss();
            if (activity.swipeRefreshLayout.isRefreshing()) {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
            activity.loyaltyItems.addAll(newLoyaltyItems);
            activity.setupAdapter();
        }
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
        t.printStackTrace();
        // On failure nothing is appended, but the adapter is still rebuilt from whatever
        // loyaltyItems already holds.
        activity.progressDialog.dismiss();
        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
        activity.setupAdapter();
    }
}
