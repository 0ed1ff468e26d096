/*
 * Exercises the genuine-product result screen against a LocalServer started for each test. setUp
 * fixes the device id and resets the multi-scan flag and result list held on the ScanMode enum. It
 * then selects single-scan mode and loads the ACME0001 product settings from the server into
 * app.settings. Tests open the screen with the intent ScanExtras builds and wait until the detail
 * list gets its adapter. They then check the listed lines, the bottom-navigation tabs, the report
 * the server received, the history row, and the navigation to the scanner, warranty, loyalty, the
 * more-information page and the AR view.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ar.ArFragment;
import app.camera.MediaUtils;
import app.camera.ScanMode;
import app.config.CompanySettings;
import app.attachments.StringListAdapter;
import app.listeners.GenuineResultCallback;

import cn.garretix.Engine;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GenuineActivityTest {

    private App app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID keeps the device identity the same in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Enum constants live for the whole JVM, so their flag and result list can carry over
        // between tests. Clearing them lets the counting test start from zero.
        ScanMode.MULTI_SCAN_MODE.scanFlag = 0;
        ScanMode.MULTI_SCAN_MODE.getResults().clear();
        app.setScanMode(ScanMode.SINGLE_SCAN_MODE, true);
        server = LocalServer.start();
        // What the scan pipeline keeps of the scan's matching result
        app.settings = new CompanySettings(MediaUtils.createApiService().getProductInfo("ACME0001").execute().body());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the screen from the scan intent, then blocks until lineList has an adapter, because
     * the product details arrive off the main thread.
     */
    private GenuineActivity openFromTheScan() throws Exception {
        GenuineActivity activity = Robolectric.buildActivity(GenuineActivity.class,
                ScanExtras.scan(app, GenuineActivity.class)).setup().get();
        ScanExtras.waitFor(() -> activity.lineList.getAdapter() != null);
        return activity;
    }

    /**
     * getNextStartedActivity consumes the intent, so successive calls read successive started
     * screens in order.
     */
    private static String nextScreen(GenuineActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheProductDetailsAndTheCompanysServicesAndReportsTheScan() throws Exception {
        GenuineActivity activity = openFromTheScan();
        // The four lines are the ACME0001 product data from the local server, in the order the
        // adapter holds them.
        assertEquals("ACME0001", activity.productCode);
        assertEquals(Arrays.asList("Company Name : Acme", "Product : Water Filter", "Batch : 2024-07", "Made in India"),
                ((StringListAdapter) activity.lineList.getAdapter()).lines);

        Menu menu = activity.bottomNavigation.getMenu();
        assertEquals("Register warranty", menu.findItem(R.id.warranty_info).getTitle().toString());
        assertEquals("Claim reward", menu.findItem(R.id.loyalty_info).getTitle().toString());
        assertEquals("See it work", menu.findItem(R.id.ar_info).getTitle().toString());
        // With this product's settings the more-information item is absent. The more-information
        // test switches it on through app.settings.
        assertNull(menu.findItem(R.id.more_information_info));

        // The report is sent in the background, so the test waits for exactly one
        // insert-app-scan-data request before reading its fields.
        ScanExtras.waitFor(() -> server.received("insert-app-scan-data").size() == 1);
        JsonObject report = server.received("insert-app-scan-data").get(0);
        assertEquals("Genuine product", report.get("final_result").getAsString());
        assertEquals("ACME0001", report.get("alphanumeric-key").getAsString());
        // History keeps the app's localized genuine title, not the final_result text sent to the
        // server.
        assertEquals(app.getString(R.string.title_genuine_product),
                HistoryDB.getInstance(app).historyDao().getAll().get(0).result);
    }

    @Test
    public void scanMoreReturnsToTheScannerInMultiScanModeCountingEachProductOnce() throws Exception {
        GenuineActivity activity = openFromTheScan();
        // Scan more switches the app to multi-scan mode and counts this product, taking scanFlag
        // from 0 to 1.
        activity.findViewById(R.id.scan_more_button).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        assertEquals(ScanMode.MULTI_SCAN_MODE, app.scanMode);
        assertEquals(1, app.scanMode.scanFlag);

        // The same product scanned again is not counted again; warranty then ends the scanning
        GenuineActivity again = openFromTheScan();
        // A second screen for the same ACME0001 leaves scanFlag at 1, as the assertion after the
        // warranty click shows.
        again.findViewById(R.id.warranty_button).performClick();
        Intent warranty = shadowOf(again).getNextStartedActivity();
        assertEquals(ThirdPartyWarrantyScreen.class.getName(), warranty.getComponent().getClassName());
        // With these settings the logo extra is empty text, not null.
        assertEquals("", warranty.getStringExtra("companyLogoUrl"));
        assertEquals(1, app.scanMode.scanFlag);
    }

    @Test
    public void aProductTheServerDoesNotKnowShowsNoDetails() throws Exception {
        // Built by hand the way a history replay is: no product info, no report, no other
        // features, and a code the server does not know.
        Intent fromHistory = new Intent(app, GenuineActivity.class).putExtra("PRODUCT_INFO_AVAILABLE", false)
                .putExtra("SEND_SCAN_INFO", false).putExtra("OTHER_FEATURES_ACTIVE", false)
                .putExtra("PRODUCT_QR_CODE", "NOPE0001");
        GenuineActivity activity = Robolectric.buildActivity(GenuineActivity.class, fromHistory).setup().get();
        ScanExtras.waitFor(() -> activity.lineList.getAdapter() != null);
        assertEquals(0, activity.lineList.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.line_list2).getVisibility());
        assertEquals(View.GONE, activity.bottomNavigation.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scan_more_button).getVisibility());
        assertEquals(0, server.received("insert-app-scan-data").size());

        // An answer with no content shows no details either
        new GenuineResultCallback(activity, new ProgressDialog(activity)).onResponse(null, Response.success(null));
        // Response.success(null) is a successful answer with a null body; the list stays at zero
        // items.
        assertEquals(0, activity.lineList.getAdapter().getItemCount());
    }

    @Test
    public void moreInformationOpensItsPageAndBackGoesToTheScanner() throws Exception {
        app.settings.moreInfoEnabled = 1;
        app.settings.moreInfoUrl = "acme.example/filters";
        app.settings.arUrl = null;
        GenuineActivity activity = openFromTheScan();

        activity.bottomNavigation.setSelectedItemId(R.id.ar_info);
        // With no AR URL, selecting the AR tab shows this toast instead of the AR view.
        assertEquals("AR URL is missing", ShadowToast.getTextOfLatestToast());

        activity.bottomNavigation.setSelectedItemId(R.id.more_information_info);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://acme.example/filters", page.getStringExtra("url"));
        // The web screen is built from the same intent; it loads the URL into its WebView and
        // shows it in the address text.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://acme.example/filters",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("http://acme.example/filters", ((TextView) web.findViewById(R.id.web_url)).getText().toString());

        web.findViewById(R.id.web_back).performClick();
        // The web screen's back button starts GenuineActivity explicitly.
        assertEquals(GenuineActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // The genuine screen's own back button leads to the scanner.
        activity.findViewById(R.id.backgenuine).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void theServiceTabsOpenWarrantyLoyaltyAndTheArView() throws Exception {
        // With an arUrl set, the AR tab adds an ArFragment tagged "ArFragment". Idling the main
        // looper lets that transaction run before the fragment is looked up.
        app.settings.arUrl = "filter_cleaning.mp4";
        GenuineActivity activity = openFromTheScan();
        activity.bottomNavigation.setSelectedItemId(R.id.warranty_info);
        assertEquals(WarrantyActivity.class.getName(), nextScreen(activity));
        activity.bottomNavigation.setSelectedItemId(R.id.loyalty_info);
        assertEquals(LoyaltyActivity.class.getName(), nextScreen(activity));

        activity.bottomNavigation.setSelectedItemId(R.id.ar_info);
        shadowOf(Looper.getMainLooper()).idle();
        ArFragment ar = (ArFragment) activity.getSupportFragmentManager().findFragmentByTag("ArFragment");
        // The AR engine refuses the licence key, and back waits until the AR view is closed
        assertEquals(Engine.errorMessage(), ShadowToast.getTextOfLatestToast());
        // The first back press is absorbed while the AR fragment is up, so nothing starts. After
        // the fragment's back_ar click and an idle, back goes to the scanner.
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ar.getView().findViewById(R.id.back_ar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }
}
