/*
 * Retrofit callback for a scan sent from FakeActivity that keeps the original ScanRequest, so that
 * exact request can be handed on when sending does not succeed.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.helpers.AuthHelper;
import app.requests.ScanRequest;

import co.garvitia.checko.activities.FakeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows nothing to the user. An HTTP error or a network failure stores the scan request through
 * AuthHelper.handleFailure.
 */
public final class FakeResponseCallback implements Callback<String> {

    /**
     * The request as sent, passed to handleFailure unchanged.
     */
    @NonNull public final ScanRequest fallback;
    @NonNull public final FakeActivity activity;

    public FakeResponseCallback(@NonNull FakeActivity activity, @NonNull ScanRequest fallback) {
        this.activity = activity;
        this.fallback = fallback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A 2xx reply reads the body and does nothing more.
        if(response.isSuccessful()) {
            String responseBody = response.body();
        } else {
            AuthHelper.handleFailure(fallback,activity.getApplicationContext());
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A network error ends in the same handleFailure call as a non-2xx reply, and both use the
        // application context rather than the activity.
        t.printStackTrace();
        AuthHelper.handleFailure(fallback,activity.getApplicationContext());
    }
}
