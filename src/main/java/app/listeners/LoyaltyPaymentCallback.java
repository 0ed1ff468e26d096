/*
 * Handles the payment reply for a loyalty claim on LoyaltyActivity and reads the first string of
 * the array as a status. The status is matched without regard to case. "error" or "claimed" shows
 * it in a toast, "success" opens a non-cancelable dialog that exits through one of two LoyaltyExit
 * listeners, and anything else shows a generic error toast. The success dialog shows the
 * claimName, claimLocality and claimCity values that LoyaltyInfoCallback sets from the shop
 * lookup.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import co.garvitia.checko.activities.LoyaltyActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoyaltyPaymentCallback implements Callback<String[]> {

    public final LoyaltyActivity activity;

    public LoyaltyPaymentCallback(LoyaltyActivity loyaltyActivity) {
        this.activity = loyaltyActivity;
    }

    @Override
    public final void onFailure(Call<String[]> call, Throwable t) {
        LoyaltyActivity loyaltyActivity = this.activity;
        t.printStackTrace();
        loyaltyActivity.progressDialog.dismiss();
        Toast.makeText(loyaltyActivity.getApplicationContext(), "failed " + t.getMessage(), Toast.LENGTH_SHORT).show();
        Log.e("LoyaltyActivity", "onFailure: failed " + t.getMessage());
        Log.e("LoyaltyActivity", "preparing Request to recieved " + System.currentTimeMillis());
    }

    @Override
    public final void onResponse(Call<String[]> call, Response<String[]> response) {
        LoyaltyActivity loyaltyActivity = this.activity;
        if (response.body() == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("response from server is :");
            sb.append(String.valueOf(response.body()));
            Log.e("LoyaltyActivity", sb.toString());
            Toast.makeText(loyaltyActivity.getApplicationContext(), "Some Error occurred body null", Toast.LENGTH_SHORT).show();
            loyaltyActivity.progressDialog.dismiss();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("response from server is :");
        sb.append(String.valueOf(response.body()));
        Log.e("LoyaltyActivity", sb.toString());
        String status = response.body()[0];
        Toast.makeText(loyaltyActivity.getApplicationContext(), "response " + status, Toast.LENGTH_SHORT).show();
        // The progress dialog is dismissed for every non-null reply before the status is
        // inspected, so no branch below needs to do it.
        loyaltyActivity.progressDialog.dismiss();
        // The error check comes first, so a status such as "Success but already claimed" takes
        // this branch rather than the success one.
        if (status.toLowerCase().contains("error") || status.toLowerCase().contains("claimed")) {
            Log.e("LoyaltyActivity", status);
            Toast.makeText(loyaltyActivity.getApplicationContext(), status, Toast.LENGTH_SHORT).show();
        } else if (status.toLowerCase().contains("success")) {
            Log.e("LoyaltyActivity", status);
            // If any of the three claim fields is empty, the dialog is shown without shop details
            // and its button uses LoyaltyExitDialogListener instead of LoyaltyExitClickListener.
            if (loyaltyActivity.claimName.equals("") || loyaltyActivity.claimCity.equals("") || loyaltyActivity.claimUpi.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(loyaltyActivity);
                builder.setTitle("Money Deposited in your account.");
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.yes, new LoyaltyExitDialogListener(loyaltyActivity));
                builder.show();
                return;
            }
            try {
                // Quotes are stripped from all three fields as soon as any one is longer than two
                // characters. For example, a claimName of "AB" with its quotes (4 chars) also
                // sends claimCity and claimUpi through removeQuotes.
                if (loyaltyActivity.claimName.length() > 2 || loyaltyActivity.claimCity.length() > 2 || loyaltyActivity.claimUpi.length() > 2) {
                    loyaltyActivity.claimName = loyaltyActivity.removeQuotes(loyaltyActivity.claimName);
                    loyaltyActivity.claimCity = loyaltyActivity.removeQuotes(loyaltyActivity.claimCity);
                    loyaltyActivity.claimUpi = loyaltyActivity.removeQuotes(loyaltyActivity.claimUpi);
                }
            } catch (Exception unused) {
                Log.e("LoyaltyActivity", "RemoveInvertedCommas Exception");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(loyaltyActivity);
            builder.setTitle("Money Deposited in your account.");
            StringBuilder details = new StringBuilder();
            details.append("Shop Name:");
            details.append(loyaltyActivity.claimName);
            details.append("\nLocality:");
            // claimLocality gets no removeQuotes here because LoyaltyInfoCallback applies it when
            // setting the field; claimUpi is checked above but not shown.
            details.append(loyaltyActivity.claimLocality);
            details.append("\nCity:");
            details.append(loyaltyActivity.claimCity);
            builder.setMessage(details.toString());
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new LoyaltyExitClickListener(loyaltyActivity));
            builder.show();
        } else {
            StringBuilder message = new StringBuilder();
            message.append("Paytm API Not accepted Status.Response:");
            message.append(String.valueOf(response.body()));
            Log.e("LoyaltyActivity", message.toString());
            Toast.makeText(loyaltyActivity.getApplicationContext(), "Some Error Occurred.Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
