/*
 * Handles the reply to a request that submits a ScanRequest from WarningActivity. A successful
 * reply is accepted and its body ignored, while an HTTP error or a network failure passes the
 * pending item and the application context to AuthHelper.handleFailure.
 */
package app.listeners;

import app.helpers.AuthHelper;
import app.requests.ScanRequest;

import co.garvitia.checko.activities.WarningActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WarningResponseCallback implements Callback<String> {
    public final WarningActivity activity;
    public final ScanRequest pendingItem;

    public WarningResponseCallback(final WarningActivity activity, final ScanRequest pendingItem) {
        this.activity = activity;
        this.pendingItem = pendingItem;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            response.body();
        } else {
            // Non-2xx statuses take the same route as transport failures, so handleFailure gets
            // both.
            AuthHelper.handleFailure(pendingItem, activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        AuthHelper.handleFailure(pendingItem, activity.getApplicationContext());
    }
}
