/*
 * Routes a click by an integer action code, casting the target to the type that code expects.
 * Codes 0 and 3 open the report form from FakeActivity or TryAgainActivity, 1 opens the loyalty
 * claim dialog, 2 validates and sends the sign-up form, 4 registers a warranty, 5 opens the
 * genuine-result screen from WebActivity, and any other code dismisses an ArFragment. A target of
 * the wrong type throws ClassCastException. The network branches pass their replies to
 * SignUpResponseHandler or WarrantyResponseCallback.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ar.ArFragment;
import app.helpers.AuthHelper;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.FakeActivity;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.LoyaltyActivity;
import co.garvitia.checko.activities.ReportFakeActivity;
import co.garvitia.checko.activities.SignUpActivity;
import co.garvitia.checko.activities.TryAgainActivity;
import co.garvitia.checko.activities.WarrantyActivity;
import co.garvitia.checko.activities.WebActivity;
import co.garvitia.checko.helper.SignUpRequest;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int action;

    /**
     * Declared as Object because the branches cast it both to activities and to an ArFragment.
     */
    @NonNull public final Object target;

    public MultiActionClickListener(int action, @NonNull Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 4: {
                WarrantyActivity warrantyActivity = (WarrantyActivity)this.target;
                // Each click builds a fresh non-cancelable dialog that replaces any earlier one;
                // it is shown only when the merchant lookup starts.
                warrantyActivity.progressDialog = new ProgressDialog(warrantyActivity, 0);
                warrantyActivity.progressDialog.setCancelable(false);
                // If bundleId is empty or the token is not valid, the click does nothing and shows
                // no message.
                if (!warrantyActivity.bundleId.equals("") && warrantyActivity.isTokenValid()) {
                    String token = AuthHelper.getToken(warrantyActivity.getApplicationContext());
                    APIInterface apiService = APIClient.getClientForWarrantyLocalServer().create(APIInterface.class);
                    HashMap<String, String> fields = new HashMap<>();
                    // Walks warrantyScreenItems and warrantyInitial together by index, so both
                    // lists must hold the same rows in the same order. A row whose initial key
                    // contains "Retailer Id" supplies retailerId instead of a field.
                    for (int i = 0; i < warrantyActivity.warrantyScreenItems.size(); i++) {
                        if (!warrantyActivity.warrantyInitial.get(i).key.contains("Retailer Id")) {
                            // Only fields that were empty initially are sent, without their trailing marker
                            if (warrantyActivity.warrantyInitial.get(i).value.equals("")) {
                                // substring drops the key's last character, for example "Serial
                                // No|" becomes "Serial No", while the value is what the user
                                // entered on screen.
                                fields.put(warrantyActivity.warrantyInitial.get(i).key.substring(0, warrantyActivity.warrantyInitial.get(i).key.length() - 1),
                                        warrantyActivity.warrantyScreenItems.get(i).value);
                                Log.e("AK", "register warranty  2" + warrantyActivity.warrantyScreenItems.get(i).key + " " + warrantyActivity.warrantyScreenItems.get(i).value);
                            }
                        } else {
                            if (warrantyActivity.warrantyScreenItems.get(i).value.equals("")) {
                                Toast.makeText(warrantyActivity, "Please enter the Retailer PIN", Toast.LENGTH_SHORT).show();
                                // return rather than break leaves onClick at once, so no request
                                // is sent and the progress dialog is never shown.
                                return;
                            }
                            // If no row carries a Retailer Id key, retailerId keeps the value the
                            // activity already held.
                            warrantyActivity.retailerId = warrantyActivity.warrantyScreenItems.get(i).value;
                        }
                    }
                    Log.e("warrantyInitial", warrantyActivity.warrantyInitial.toString());
                    Log.e("warrantyScreenItems", warrantyActivity.warrantyScreenItems.toString());
                    Log.e("HashMap", fields.toString());
                    // A retailer id other than "none" is first checked with getMerchantInfo, and
                    // WarrantyResponseCallback gets the token and fields. A "none" id registers the
                    // warranty directly.
                    if (!warrantyActivity.retailerId.equals("none")) {
                        Call<JsonObject> merchantInfo = apiService.getMerchantInfo(warrantyActivity.retailerId);
                        // The dialog is shown before the call is queued, so it covers the whole
                        // lookup.
                        warrantyActivity.progressDialog.show();
                        merchantInfo.enqueue(new WarrantyResponseCallback(warrantyActivity, token, fields));
                    } else {
                        // No progress dialog is shown on this path before registerWarranty is
                        // called.
                        warrantyActivity.registerWarranty(token, fields);
                    }
                }
                break;
            }
            case 2:
                SignUpActivity signUpActivity = (SignUpActivity)this.target;
                String userNameInput = signUpActivity.userNameInput.getText().toString().trim();
                String addressInput = signUpActivity.addressInput.getText().toString().trim();
                String emailInput = signUpActivity.emailInput.getText().toString().trim();
                String errString = "";
                boolean show = false;
                // Checks run in order and only the first failure is shown: first any empty trimmed
                // field, then an email that does not match Patterns.EMAIL_ADDRESS.
                if(userNameInput.equals("") || addressInput.equals("") || emailInput.equals("")) {
                    errString = "All the fields are required.";
                    show = true;
                }
                if(!show) {
                    if(!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
                        errString = "Email Address is not valid.";
                        show = true;
                    }
                }
                if(show) {
                    Toast.makeText(signUpActivity.getApplicationContext(), errString,Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    signUpActivity.signUpButton.startAnimation();
                    String userName = signUpActivity.userNameInput.getText().toString().trim();
                    String address = signUpActivity.addressInput.getText().toString().trim();
                    String email = signUpActivity.emailInput.getText().toString().trim();
                    String firebaseUid = signUpActivity.firebaseUid;
                    APIInterface apiService = APIClient.getClientForWarrantyLocalServer().create(APIInterface.class);
                    // The request carries the three form values plus the activity's firebaseUid
                    // and phoneNumber. The call is kept in pendingCall, and SignUpResponseHandler
                    // receives the reply.
                    signUpActivity.pendingCall = apiService.sendSignUpString(new SignUpRequest(userName, address, email , firebaseUid , signUpActivity.phoneNumber));
                    signUpActivity.pendingCall.enqueue(new SignUpResponseHandler(signUpActivity));
                }
                break;
            case 1:
                LoyaltyActivity loyaltyActivity = (LoyaltyActivity)this.target;
                loyaltyActivity.progressDialog = new ProgressDialog(loyaltyActivity, 0);
                loyaltyActivity.progressDialog.setCancelable(false);
                // An empty bundleId ends the click before any dialog is built, and an invalid
                // token also does nothing, with no message.
                if(loyaltyActivity.bundleId.equals("")) break;
                if(loyaltyActivity.isTokenValid()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(loyaltyActivity);
                    builder.setTitle("Loyalty Claim Info");
                    LayoutInflater inflater = loyaltyActivity.getLayoutInflater();
                    // Inflated with a null parent because the AlertDialog hosts the view;
                    // ClaimDialogListener receives this view together with the activity.
                    View dialogView = inflater.inflate(R.layout.loyalty_api_input_alert_dialog, null);
                    builder.setView(dialogView);
                    DialogInterface.OnClickListener clickListener = new LoyaltyActivity.ClaimDialogListener(loyaltyActivity,dialogView);
                    // Only a positive button is set, so there is no Cancel button, though the
                    // dialog stays cancelable by default since setCancelable is not called on it.
                    builder.setPositiveButton("Claim", clickListener);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            // default sits among the cases, but Java still checks the numbered cases first, so it
            // is reached only for codes outside 0 to 5, such as 6 or -1. Its break keeps it from
            // falling into case 5.
            default:
                ArFragment arFragment = (ArFragment) target;
                arFragment.dismiss();
                break;
            case 5:
                WebActivity webActivity = (WebActivity)target;
                Intent genuineIntent = new Intent(webActivity, GenuineActivity.class);
                // Unlike cases 0 and 3, no finish call follows; the flags start GenuineActivity in
                // a cleared task.
                genuineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                webActivity.startActivity(genuineIntent);
                break;

            case 0:
                FakeActivity fakeActivity = (FakeActivity)target;
                Intent intent  = new Intent(fakeActivity,ReportFakeActivity.class);
                // The report screen opens without task flags and the current screen is finished,
                // so back from the report form skips it.
                fakeActivity.startActivity(intent);
                fakeActivity.finish();
                break;
            case 3:
                TryAgainActivity tryAgainActivity = (TryAgainActivity)target;
                Intent reportIntent = new Intent(tryAgainActivity, ReportFakeActivity.class);
                tryAgainActivity.startActivity(reportIntent);
                tryAgainActivity.finish();
                break;
	}
    }
}
