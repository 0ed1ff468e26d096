package app.listeners;

import app.helpers.AuthHelper;

import co.garvitia.checko.activities.TagNotValidActivity;

import app.requests.ScanRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the tag request. A network failure and a non-2xx response both pass the
 * original scan request to AuthHelper.handleFailure.
 */
public final class TagNotValidCallback implements Callback<String> {

    public final TagNotValidActivity activity;
    public final ScanRequest fallback;

    public TagNotValidCallback(TagNotValidActivity activity, ScanRequest fallback) {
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
            AuthHelper.handleFailure(this.fallback, this.activity.getApplicationContext());
        }
    }
}
