/*
 * Loads and registers a bundle's warranty. onCreate stops early when AuthHelper.loginFirst takes
 * over, and otherwise takes the bundle id from GenuineActivity.lastProductCode. It then shows a
 * blocking progress dialog and calls loadFields, whose reply goes to a WarrantyCallback given this
 * activity. The register button's MultiActionClickListener (action 4) also gets the activity. The
 * fields and lists are public, so those helpers can read and set them, and registerWarranty adds
 * the shop fields before posting.
 */
package co.garvitia.checko.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.KeyValueAdapter;
import app.helpers.AuthHelper;
import app.listeners.MultiActionClickListener;
import app.listeners.WarrantyCallback;
import app.listeners.WarrantyHomeDialogListener;
import app.listeners.WarrantyOkDialogListener;
import app.models.KeyValueItem;
import app.prefs.PreferencesProvider;

import co.garvitia.checko.R;
import co.garvitia.checko.onlinematching.retrofit.APIClient;
import co.garvitia.checko.onlinematching.retrofit.APIInterface;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the warranty of the scanned bundle: its fields come from the server (before-warranty), the
 * empty ones are filled in the list, and register sends them with the retailer's shop details
 * (register-warranty). It needs the sign-in token; without a valid one the login opens.
 */
public class WarrantyActivity extends AppCompatActivity {
    /**
     * Cannot be cancelled, so it blocks the screen until something dismisses it. It is shown in
     * onCreate and again before each registration.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays "" when no product code was remembered, and is then sent as the bundle id as is.
     */
    public String bundleId = "";
    /** The retailer PIN of the register click, "none" once the server did not know it. */
    public String retailerId = "";
    /**
     * The shop details are added to the registration only when retailerId is not "none".
     */
    public String shopName = "";
    public String city = "";
    public String locality = "";
    /** The rows as the server sent them, and as the user edits them (same order). */
    public final List<KeyValueItem> warrantyInitial = new ArrayList<>();
    /**
     * Is the list the adapter shows, and bindAdapter hands it over.
     */
    public final List<KeyValueItem> warrantyScreenItems = new ArrayList<>();
    public SwipeRefreshLayout swipeRefresh;
    public TextView notifierText;
    public RecyclerView itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no view exists and nothing below may run.
        if (AuthHelper.loginFirst(this, "warranty")) return;
        setContentView(R.layout.activity_warranty);
        bundleId = GenuineActivity.lastProductCode == null ? "" : GenuineActivity.lastProductCode;
        notifierText = findViewById(R.id.warranty_notifier);
        itemList = findViewById(R.id.warranty_items);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh = findViewById(R.id.warranty_swipe_refresh);
        // A pull to refresh repeats the same load that onCreate starts.
        swipeRefresh.setOnRefreshListener(this::loadFields);
        findViewById(R.id.warranty_register_button).setOnClickListener(new MultiActionClickListener(4, this));
        progressDialog = new ProgressDialog(this);
        // Cannot be cancelled by back or an outside tap.
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadFields();
    }

    /** Asks the server for the bundle's warranty fields, in place of the rows shown. */
    private void loadFields() {
        // Both lists are emptied first, so a refresh replaces the rows instead of appending a
        // second copy of each.
        warrantyInitial.clear();
        warrantyScreenItems.clear();
        // The notifier is hidden until the new reply decides what to show.
        notifierText.setVisibility(View.GONE);
        APIClient.getClientForWarrantyLocalServer().create(APIInterface.class)
                .getWarrantyScreenItems(AuthHelper.getToken(this), bundleId).enqueue(new WarrantyCallback(this));
    }

    /**
     * Passes this activity to AuthHelper, so the helpers can check the token through the activity.
     */
    public boolean isTokenValid() {
        return AuthHelper.isTokenValid(this);
    }

    public void bindAdapter() {
        // Replaces any adapter set before, showing warrantyScreenItems as it stands now.
        itemList.setAdapter(new KeyValueAdapter(warrantyScreenItems));
    }

    /** Sends the filled fields, with the retailer's shop details when it was looked up. */
    public void registerWarranty(String token, HashMap<String, String> fields) {
        // Any value but "none" adds the fields, including the initial "".
        if (!retailerId.equals("none")) {
            // Double quotes are removed, so a stored "\"Main St\"" is sent as Main St.
            fields.put("shopName", shopName.replace("\"", ""));
            fields.put("city", city.replace("\"", ""));
            fields.put("locality", locality.replace("\"", ""));
        }
        // Sends "" when no user id is stored.
        String firebaseUid = PreferencesProvider.getPreferences(this).getString("userFirebaseUID", "");
        progressDialog.show();
        APIClient.getClientForWarrantyLocalServer().create(APIInterface.class)
                .registerWarrantyForBundle(token, bundleId, firebaseUid, fields).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        JsonObject reply = response.body();
                        // Retrofit gives a null body for a non-2xx reply. That case, and a body
                        // with an "Error" key, both count as failure and leave the screen as it
                        // is.
                        if (reply == null || reply.has("Error")) {
                            Toast.makeText(WarrantyActivity.this, reply == null ? "Registration failed, please try again."
                                    : "Error:" + reply.get("Error").getAsString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog cannot be dismissed without a choice: OK or Home, each
                        // handled by its own listener.
                        new AlertDialog.Builder(WarrantyActivity.this)
                                .setTitle("Warranty Registered")
                                .setMessage("The warranty of this product is registered.")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new WarrantyOkDialogListener(WarrantyActivity.this))
                                .setNegativeButton("Home", new WarrantyHomeDialogListener(WarrantyActivity.this))
                                .show();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network or parse failure: the dialog is dismissed so the user can try
                        // register again.
                        progressDialog.dismiss();
                        Toast.makeText(WarrantyActivity.this, "Registration failed, please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
