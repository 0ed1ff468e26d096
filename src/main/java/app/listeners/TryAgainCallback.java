package app.listeners;

import app.helpers.AuthHelper;

import co.garvitia.checko.activities.TryAgainActivity;

import app.requests.ScanRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the try-again request. A network failure and a non-2xx response both hand
 * the original scan request to AuthHelper.handleFailure.
 */
public final class TryAgainCallback implements Callback<String> {

    public final TryAgainActivity activity;
    public final ScanRequest fallback;

    public TryAgainCallback(TryAgainActivity activity, ScanRequest fallback) {
        this.activity = activity;
        this.fallback = fallback;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        AuthHelper.handleFailure(this.fallback, this.activity.getApplicationContext());
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            String body = response.body();
        } else {
            // A 2xx response never reaches this call.
            AuthHelper.handleFailure(this.fallback, this.activity.getApplicationContext());
        }
    }
}
