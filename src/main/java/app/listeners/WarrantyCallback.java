/*
 * Fills WarrantyActivity's warranty list from a server reply. Each key/value pair in the JSON body
 * becomes a KeyValueItem, which may follow a leading "Retailer Id|" row. The rows are appended to
 * both warrantyInitial and warrantyScreenItems, and then bindAdapter refreshes the view. Every
 * outcome dismisses the progress dialog and stops a running swipe refresh; failures and empty
 * bodies also show the notifier text.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.models.KeyValueItem;

import co.garvitia.checko.activities.WarrantyActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WarrantyCallback implements Callback<JsonObject> {

    public final WarrantyActivity activity;

    public WarrantyCallback(WarrantyActivity warrantyActivity) {
        this.activity = warrantyActivity;
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        WarrantyActivity warrantyActivity = this.activity;
        warrantyActivity.progressDialog.dismiss();
        // The spinner is stopped only if it is running, so the same steps serve a pull-to-refresh
        // and a load shown only with the dialog.
        SwipeRefreshLayout swipeRefreshLayout = warrantyActivity.swipeRefresh;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // bindAdapter runs even on failure, so the list shows whatever items the activity already
        // holds.
        warrantyActivity.bindAdapter();
        warrantyActivity.notifierText.setText("There are some issues, Please try again after some time.");
        warrantyActivity.notifierText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Log.e("AK", response.message());
        ArrayList rows = new ArrayList();
        WarrantyActivity warrantyActivity = this.activity;
        if (!warrantyActivity.retailerId.equals("none")) {
            Log.e("SRErr1", warrantyActivity.retailerId);
            // Unless retailerId is "none", this row is added first with an empty value, so it
            // heads the new rows on both the success and the null-body paths.
            rows.add(new KeyValueItem("Retailer Id|", ""));
        }
        if (response.body() != null) {
            JsonObject responseBody = response.body();
            for (Map.Entry<String, JsonElement> entry : responseBody.entrySet()) {
                String key = entry.getKey();
                // getAsString turns numbers and booleans into text, so every row value is a
                // string.
                String value = responseBody.get(key).getAsString();
                // Keys without a value are marked with a trailing "|"
                if (value == null || value.length() == 0) {
                    key = EnumNames.concat(key, "|");
                }
                System.out.println("key: " + key + " value: " + value);
                rows.add(new KeyValueItem(key, value));
            }
            warrantyActivity.progressDialog.dismiss();
            SwipeRefreshLayout swipeRefreshLayout = warrantyActivity.swipeRefresh;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // On success the rows go into both warrantyInitial and warrantyScreenItems. The null-body path adds
            // them to both as well.
            warrantyActivity.warrantyInitial.addAll(rows);
            warrantyActivity.warrantyScreenItems.addAll(rows);
            warrantyActivity.bindAdapter();
            return;
        }
        Log.e("Warranty", "response null");
        warrantyActivity.progressDialog.dismiss();
        SwipeRefreshLayout swipeRefreshLayout = warrantyActivity.swipeRefresh;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        warrantyActivity.warrantyInitial.addAll(rows);
        warrantyActivity.warrantyScreenItems.addAll(rows);
        warrantyActivity.bindAdapter();
        warrantyActivity.notifierText.setText("There are some issues, Please try again after some time.");
        warrantyActivity.notifierText.setVisibility(View.VISIBLE);
    }
}
