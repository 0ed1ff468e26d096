package co.garvitia.checko.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.KeyValueAdapter;
import app.helpers.AuthHelper;
import app.listeners.LoyaltyInfoCallback;
import app.listeners.LoyaltyPaymentCallback;
import app.listeners.LoyaltyResponseCallback;
import app.listeners.MultiActionClickListener;
import app.models.KeyValueItem;
import app.prefs.PreferencesProvider;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The loyalty offer of the scanned bundle (get-loyalty-screen-info-from-bundle-id) and its cash-back
 * claim: the user gives the retailer's PIN in the list, a name and a UPI id in the claim dialog; the
 * retailer is looked up, then the bundle's reward is paid to the UPI id (razorpay-payout-2). It needs the
 * sign-in token; without a valid one the login opens.
 */
public class LoyaltyActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public String bundleId = "";
    public String retailerId = "";
    /** The claim: the retailer's shop name, city and locality, and the UPI id the reward is paid to. */
    public String claimName = "";
    public String claimCity = "";
    public String claimLocality = "";
    public String claimUpi = "";
    public final List<KeyValueItem> loyaltyItems = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AuthHelper.loginFirst(this, "loyalty")) return;
        setContentView(R.layout.activity_loyalty);
        bundleId = GenuineActivity.lastProductCode == null ? "" : GenuineActivity.lastProductCode;
        itemList = findViewById(R.id.loyalty_items);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.loyalty_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this::loadInfo);
        findViewById(R.id.loyalty_claim_button).setOnClickListener(new MultiActionClickListener(1, this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadInfo();
    }

    /** Asks the server for the bundle's loyalty offer, in place of the rows shown. */
    private void loadInfo() {
        loyaltyItems.clear();
        APIClient.getClientForLoyaltyLocalServer().create(APIInterface.class)
                .getLoyaltyScreenInfo(bundleId).enqueue(new LoyaltyResponseCallback(this));
    }

    public boolean isTokenValid() {
        return AuthHelper.isTokenValid(this);
    }

    public void setupAdapter() {
        itemList.setAdapter(new KeyValueAdapter(loyaltyItems));
    }

    public String removeQuotes(String text) {
        return text.replace("\"", "");
    }

    /** Pays the bundle's reward ("Reward" row: amount and currency) to claimUpi. */
    public void submitClaim(String name, String contact, String customerId) {
        String[] reward = {"", "INR"};
        for (KeyValueItem item : loyaltyItems) {
            if (item.key.replace("|", "").equalsIgnoreCase("Reward") && !item.value.trim().isEmpty()) {
                String[] parts = item.value.trim().split("\\s+");
                reward[0] = parts[0];
                if (parts.length > 1) reward[1] = parts[1];
            }
        }
        progressDialog.show();
        APIClient.getClientForLoyaltyLocalServer().create(APIInterface.class)
                .claimLoyalty(((App) getApplicationContext()).settings().companyName, contact, reward[0], reward[1],
                        claimUpi, name, bundleId, customerId, retailerId, null)
                .enqueue(new LoyaltyPaymentCallback(this));
    }

    /**
     * "Claim" of the claim dialog: the retailer PIN from the list, the name and UPI id from the dialog;
     * looks the retailer up, and LoyaltyInfoCallback submits the claim.
     */
    public static class ClaimDialogListener implements DialogInterface.OnClickListener {
        private final LoyaltyActivity activity;
        private final View dialogView;

        public ClaimDialogListener(LoyaltyActivity activity, View dialogView) {
            this.activity = activity;
            this.dialogView = dialogView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String name = ((EditText) dialogView.findViewById(R.id.claim_name)).getText().toString().trim();
            String upi = ((EditText) dialogView.findViewById(R.id.claim_upi)).getText().toString().trim();
            String retailerPin = "";
            for (KeyValueItem item : activity.loyaltyItems) {
                if (item.key.startsWith("Retailer Id")) retailerPin = item.value.trim();
            }
            if (name.isEmpty() || upi.isEmpty()) {
                Toast.makeText(activity, "All the fields are required.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (retailerPin.isEmpty()) {
                Toast.makeText(activity, "Please enter the Retailer PIN", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.claimUpi = upi;
            activity.retailerId = retailerPin;
            SharedPreferences profile = PreferencesProvider.getPreferences(activity.getApplicationContext());
            activity.progressDialog.show();
            APIClient.getClientForWarrantyLocalServer().create(APIInterface.class).getMerchantInfo(retailerPin)
                    .enqueue(new LoyaltyInfoCallback(activity, name, retailerPin,
                            profile.getString("userPhoneNumber", ""), profile.getString("userFirebaseUID", "")));
        }
    }
}
