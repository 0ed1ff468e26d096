/*
 * Tells the user how a fake-product report submission ended with a toast, and returns the submit
 * button from its loading animation.
 */
package app.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import co.garvitia.checko.activities.ReportFakeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On Response for ReportFakeActivity
 */
public final class ReportFakeResponseCallback implements Callback<String> {

    @NonNull
    public final ReportFakeActivity activity;

    public ReportFakeResponseCallback(@NonNull ReportFakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // An empty body counts as failure, and the form is kept as typed. submitButton.revertAnimation() runs on
        // every path.
        if (response.body() == null) {
            // Retrofit gives a null body for any non-2xx reply, so HTTP errors take this branch as
            // well.
            Toast.makeText(activity.getApplicationContext(), "No response from server", Toast.LENGTH_SHORT).show();
            activity.submitButton.revertAnimation();
            return;
        }
        // Any non-null body counts as success, whatever its text. The five inputs are then cleared
        // so the next report starts blank.
        Toast.makeText(activity.getApplicationContext(), "Report Submitted", Toast.LENGTH_SHORT).show();
        activity.submitButton.revertAnimation();
        activity.companyNameInput.setText("");
        activity.productNameInput.setText("");
        activity.shopDetailsInput.setText("");
        activity.commentsInput.setText("");
        activity.phoneNumberInput.setText("");

    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        // Network and conversion failures leave the form text in place, so the same report can be
        // sent again.
        Toast.makeText(activity.getApplicationContext(), "Failure from server", Toast.LENGTH_SHORT).show();
        activity.submitButton.revertAnimation();
    }
}
