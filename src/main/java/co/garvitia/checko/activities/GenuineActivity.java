/*
 * Builds the genuine result screen. It hides the layout's sign-in and warranty sections, works out
 * which product to show, and fetches its details through getProductInfo behind a progress dialog
 * handed to GenuineResultCallback. For a fresh scan it also reports the scan and stores it in
 * history. The company's services from App.settings() shape the bottom bar. backEnabled links back
 * navigation to the AR fragment: the bar's AR item clears it, the fragment sets it back, and while
 * it is false the back key does nothing. lastProductCode is static, so an open without extras
 * shows the last product any instance displayed.
 */
package co.garvitia.checko.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ar.ArFragment;
import app.camera.ArHost;
import app.camera.MediaUtils;
import app.config.CompanySettings;
import app.helpers.AuthHelper;
import app.listeners.BackClickListener;
import app.listeners.GenuineResultCallback;
import app.listeners.GenuineScanClickListener;
import app.listeners.ThirdPartyClickListener;
import app.requests.ScanRequest;

import co.garvitia.checko.App;
import co.garvitia.checko.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result screen for a genuine product: its company logo and details (get-product-info), Scan more,
 * Register warranty and the bottom bar of the company's services. Opened by the scan (with the scan
 * extras), from history (PRODUCT_QR_CODE, with SEND_SCAN_INFO and OTHER_FEATURES_ACTIVE false) or,
 * without extras, from the other screens' bottom bars for the last product.
 */
public class GenuineActivity extends AppCompatActivity implements ArHost {

    /** The last product shown, for the screens that open this one without extras. */
    static String lastProductCode;

    public String productCode;
    public List<String> productDetails;
    public RecyclerView lineList;
    /** False while the AR view is shown; the AR fragment sets it back. */
    public boolean backEnabled = true;
    public BottomNavigationView bottomNavigation;
    public Call<String> scanCall;

    @Override
    public void onBackPressed() {
        // While the AR view is up the back key is ignored entirely, and it works again only once
        // the AR fragment restores the flag.
        if (!backEnabled) return;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genuine);
        findViewById(R.id.login_screen_layout).setVisibility(View.GONE);
        findViewById(R.id.signup_activity_content_layout).setVisibility(View.GONE);
        findViewById(R.id.warranty_and_loyalty_content_layout).setVisibility(View.GONE);
        findViewById(R.id.hamburgerMenu).setVisibility(View.GONE);
        findViewById(R.id.backgenuine).setOnClickListener(new BackClickListener(this));
        lineList = findViewById(R.id.line_list);
        lineList.setLayoutManager(new LinearLayoutManager(this));
        bottomNavigation = findViewById(R.id.bottomNavigation);

        Intent intent = getIntent();
        // The product comes from the history extra first, then the scan's alphaNumericKey, then
        // the last product. For example, a bottom bar opening this screen with no extras after a
        // scan of key X gets X. If none was ever set, productCode stays null and is still passed
        // to getProductInfo.
        productCode = intent.getStringExtra("PRODUCT_QR_CODE");
        if (productCode == null) productCode = intent.getStringExtra("alphaNumericKey");
        if (productCode == null) productCode = lastProductCode;
        // Stored even when the value came from the static itself, so the next open without extras
        // still finds it.
        lastProductCode = productCode;

        // History passes false, which hides scan more, warranty and the bottom bar; a missing
        // extra counts as true.
        if (intent.getBooleanExtra("OTHER_FEATURES_ACTIVE", true)) {
            findViewById(R.id.scan_more_button).setOnClickListener(new GenuineScanClickListener(this));
            findViewById(R.id.warranty_button).setOnClickListener(new ThirdPartyClickListener(this));
            setUpBottomNavigation();
        } else {
            findViewById(R.id.scan_more_button).setVisibility(View.GONE);
            findViewById(R.id.warranty_button).setVisibility(View.GONE);
            bottomNavigation.setVisibility(View.GONE);
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching product information");
        progressDialog.show();
        // The dialog is passed to the callback, which is left to dismiss it when the product
        // information arrives or fails.
        MediaUtils.createApiService().getProductInfo(productCode)
                .enqueue(new GenuineResultCallback(this, progressDialog));

        Bundle extras = intent.getExtras();
        // A non-successful response or a failed call hands the report to AuthHelper.handleFailure,
        // which stores it in scandata for the upload worker to send later.
        if (intent.getBooleanExtra("SEND_SCAN_INFO", true) && extras != null) {
            ScanRequest scanRequest = ScanReport.build(this, extras, getString(R.string.verdict_genuine));
            scanCall = ScanReport.send(getApplicationContext(), scanRequest);
            scanCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (!response.isSuccessful()) AuthHelper.handleFailure(scanRequest, getApplicationContext());
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    AuthHelper.handleFailure(scanRequest, getApplicationContext());
                }
            });
            // History is stored right away, whether or not the report's send succeeds.
            ScanReport.keep(this, scanRequest.tagId, getString(R.string.title_genuine_product));
        }
    }

    /**
     * The bottom bar as the sign-in screens build it: the services the company's settings leave
     * out are removed, the others take the company's labels, and the bar hides when none is left.
     */
    void setUpBottomNavigation() {
        CompanySettings settings = ((App) getApplicationContext()).settings();
        Menu menu = bottomNavigation.getMenu();
        // The three arrays are read together by index: items[i] is the menu entry governed by
        // enabled[i] and labelled by labels[i].
        int[] items = {R.id.warranty_info, R.id.loyalty_info, R.id.ar_info, R.id.more_information_info};
        int[] enabled = {settings.warrantyEnabled, settings.loyaltyEnabled, settings.arEnabled, settings.moreInfoEnabled};
        String[] labels = {settings.warrantyLabel, settings.loyaltyLabel, settings.arLabel, settings.moreInfoLabel};
        for (int i = 0; i < items.length; i++) {
            // A value of 0 removes the entry; any other value keeps it, and a non-null, non-empty
            // company label replaces its default title.
            if (enabled[i] == 0) menu.removeItem(items[i]);
            else if (labels[i] != null && !labels[i].isEmpty()) menu.findItem(items[i]).setTitle(labels[i]);
        }
        // The bar hides when exactly one entry remains; for example, a menu left with only the
        // warranty entry has size 1 and is hidden.
        if (menu.size() == 1) bottomNavigation.setVisibility(View.GONE);
        bottomNavigation.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.more_information_info) {
                String url = settings.moreInfoUrl;
                Intent web = new Intent(this, WebActivity.class);
                web.putExtra("url", url != null && !url.isEmpty() && !url.contains("http") ? "http://" + url : url);
                // The new task clears the stack, so back from the web page does not return to this
                // screen.
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(web);
            } else if (itemId == R.id.warranty_info) {
                startActivity(new Intent(this, WarrantyActivity.class));
            } else if (itemId == R.id.loyalty_info) {
                startActivity(new Intent(this, LoyaltyActivity.class));
            } else if (itemId == R.id.ar_info && (settings.arUrl == null || settings.arUrl.equalsIgnoreCase("null"))) {
                Toast.makeText(this, "AR URL is missing", Toast.LENGTH_SHORT).show();
            } else if (itemId == R.id.ar_info) {
                // Back is blocked before the fragment shows, and the AR fragment is the one that
                // sets it back to true.
                backEnabled = false;
                new ArFragment().show(getSupportFragmentManager(), "ArFragment");
            }
            // Returning false leaves the tapped item unselected, so the bar's highlight does not
            // move to it.
            return false;
        });
    }
}
