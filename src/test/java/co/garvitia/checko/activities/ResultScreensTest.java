/*
 * Robolectric tests of the result screens shown after a scan: tag not valid, fake, warning, try
 * again and time out, plus the learn-more and slideshow screens. Each test opens a screen from an
 * intent built by ScanExtras.scan, or from a plain intent when no scan is to be reported. It then
 * checks the report sent to the local server, or the report queued in ScanDataDB when no server
 * runs. It also checks the history entry and the next screen started. setUp clears static scan
 * state, selects single-scan mode, fixes ANDROID_ID and writes the signed-in profile, and the
 * reports are expected to carry these values.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.camera.CameraController;
import app.camera.ScanMode;
import app.prefs.PreferencesProvider;
import app.requests.ScanRequest;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.worker.db.ScanDataDB;

import com.google.gson.JsonObject;

import history.HistoryEntry;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    private App app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // These statics keep values between tests, so each one starts from null and zero.
        MainActivity.imageFile = null;
        MainActivity.annotatedImageFile = null;
        CameraController.detectionCount = 0;
        CameraController.failureCount = 0;
        app = (App) RuntimeEnvironment.getApplication();
        // Single-scan mode keeps the "scan more?" dialog away; the multi-scan test switches it on.
        app.setScanMode(ScanMode.SINGLE_SCAN_MODE, true);
        // A fixed ANDROID_ID lets the android-id and scan-id fields be compared with known values.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The profile as the sign-in writes it
        PreferencesProvider.getPreferences(app).edit().putString("userName", "Asha")
                .putString("userFirebaseUID", "uid-asha").putString("userPhoneNumber", "+919800000001").apply();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private JsonObject reportReceived() throws Exception {
        // Waits for exactly one report; a second report would keep the size from being 1 and the
        // wait would fail.
        ScanExtras.waitFor(() -> server.received("insert-app-scan-data").size() == 1);
        return server.received("insert-app-scan-data").get(0);
    }

    private static String text(JsonObject report, String field) {
        return report.get(field).getAsString();
    }

    private List<HistoryEntry> history() {
        return HistoryDB.getInstance(app).historyDao().getAll();
    }

    private String nextScreen(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tagNotValidReportsTheScanWithTheUserAndTheAddressAndKeepsIt() throws Exception {
        server = LocalServer.start();
        TagNotValidActivity activity = Robolectric.buildActivity(TagNotValidActivity.class,
                ScanExtras.scan(app, TagNotValidActivity.class)).setup().get();

        JsonObject report = reportReceived();
        assertEquals("Tag Not Active", text(report, "final_result"));
        assertEquals("ACME0001", text(report, "alphanumeric-key"));
        assertEquals("a1b2c3", text(report, "android-id"));
        // The scan id starts with the ANDROID_ID set in setUp, followed by digits that come from
        // the scan extras.
        assertEquals("a1b2c31700000000000", text(report, "scan-id"));
        assertEquals("NA", text(report, "timeout"));
        assertEquals("Asha", text(report, "username"));
        assertEquals("+919800000001", text(report, "phone-number"));
        // The address fields come from the scan intent built by ScanExtras.scan.
        assertEquals("411038", text(report, "postal-code"));
        assertEquals("Pune", text(report, "city"));
        assertEquals("Pune District", text(report, "district"));
        assertEquals("Maharashtra", text(report, "state"));
        assertEquals("India", text(report, "country"));

        List<HistoryEntry> history = history();
        assertEquals(1, history.size());
        // History stores the screen's title string, not the "final_result" text sent to the
        // server.
        assertEquals(app.getString(R.string.title_tag_expired), history.get(0).result);
        assertEquals("ACME0001", history.get(0).code);
        // The scan's tag images wait for the upload worker
        assertEquals(1, ScanDataDB.getInstance(app).getScanDao().getPendingScanRowCount());
        assertEquals(0, ScanDataDB.getInstance(app).getScanDao().getScanRequestCount());

        activity.findViewById(R.id.dialog_try_again).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), scanner.getComponent().getClassName());
        // These flags clear the back stack, so the scanner opens as the only screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, scanner.getFlags());
    }

    @Test
    public void withTheServerDownTheReportWaitsInScandata() throws Exception {
        // With no server started the report cannot be sent and is queued instead.
        Robolectric.buildActivity(TagNotValidActivity.class, ScanExtras.scan(app, TagNotValidActivity.class)).setup();

        ScanDataDB db = ScanDataDB.getInstance(app);
        ScanExtras.waitFor(() -> db.getScanDao().getScanRequestCount() == 1);
        ScanRequest queued = db.getScanDao().getNextScanRequest(0);
        assertEquals("Tag Not Active", queued.finalResult);
        assertEquals("411038", queued.postalCode);
        assertEquals("India", queued.country);
        assertEquals("Asha", queued.userName);
        // The history entry is written even though sending the report failed.
        assertEquals(1, history().size());
    }

    @Test
    public void fromHistoryNothingIsReportedOrKeptAgain() {
        // No scan info is sent and the image path is empty, as when the screen is opened from
        // history.
        Intent intent = new Intent(app, TagNotValidActivity.class).putExtra("SEND_SCAN_INFO", false)
                .putExtra("OTHER_FEATURES_ACTIVE", false).putExtra("IMAGE_TO_DISPLAY_FILE_PATH", "");
        TagNotValidActivity activity = Robolectric.buildActivity(TagNotValidActivity.class, intent).setup().get();
        // With an empty image path the image view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imageView4).getVisibility());
        assertEquals(0, history().size());
        assertEquals(0, ScanDataDB.getInstance(app).getScanDao().getPendingScanRowCount());
    }

    @Test
    public void inMultiScanModeNoEndsScanningOnTheWarrantyScreen() {
        app.setScanMode(ScanMode.MULTI_SCAN_MODE, false);
        // The logo URL set here is expected to reach the warranty screen as an extra.
        app.settings().companyLogoUrl = "http://localhost/acme.png";
        Intent intent = new Intent(app, TagNotValidActivity.class).putExtra("SEND_SCAN_INFO", false);
        TagNotValidActivity activity = Robolectric.buildActivity(TagNotValidActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to scan more?", shadowOf(dialog).getTitle().toString());
        // The positive button of the "scan more?" dialog leads to the warranty screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent warranty = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdPartyWarrantyScreen.class.getName(), warranty.getComponent().getClassName());
        assertEquals("http://localhost/acme.png", warranty.getStringExtra("companyLogoUrl"));
    }

    @Test
    public void fakeReportsTheScanAndKeepsItAsAFakeProduct() throws Exception {
        server = LocalServer.start();
        FakeActivity activity = Robolectric.buildActivity(FakeActivity.class,
                ScanExtras.scan(app, FakeActivity.class)).setup().get();
        assertEquals(app.getString(R.string.verdict_fake),
                ((TextView) activity.findViewById(R.id.result_title)).getText().toString());

        JsonObject report = reportReceived();
        assertEquals("Fake product", text(report, "final_result"));
        assertEquals("Pune", text(report, "city"));
        // The fake verdict is reported with "fake" as the online image matching result.
        assertEquals("fake", text(report, "online-image-matching-result"));
        assertEquals(app.getString(R.string.title_fake_product), history().get(0).result);

        activity.findViewById(R.id.result_scan_again_button).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void warningWithTheServerDownQueuesItsReport() throws Exception {
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class,
                ScanExtras.scan(app, WarningActivity.class)).setup().get();
        assertEquals(app.getString(R.string.verdict_warning),
                ((TextView) activity.findViewById(R.id.result_title)).getText().toString());
        // The warning screen hides its report button.
        assertFalse(activity.findViewById(R.id.result_report_button).isShown());

        ScanDataDB db = ScanDataDB.getInstance(app);
        ScanExtras.waitFor(() -> db.getScanDao().getScanRequestCount() == 1);
        assertEquals("Something went wrong", db.getScanDao().getNextScanRequest(0).finalResult);
        assertEquals(app.getString(R.string.title_something_went_wrong), history().get(0).result);
    }

    @Test
    public void slideshowAndLearnMoreLeadBackToTheScanner() {
        // The fake learn-more screen is used through its ThreeDNotDetectedLearnMoreScreen type.
        ThreeDNotDetectedLearnMoreScreen learnMore =
                Robolectric.buildActivity(FakeActivityLearnMoreScreen.class).setup().get();
        TextView link = learnMore.findViewById(R.id.textViewThreedPoint3);
        // The link is a ClickableSpan inside the text, so its first span is clicked directly
        // instead of the TextView.
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) link.getText())
                .getSpans(0, link.getText().length(), android.text.style.ClickableSpan.class);
        spans[0].onClick(link);
        assertEquals(SlideShowActivity.class.getName(), nextScreen(learnMore));
        learnMore.findViewById(R.id.button_try_again).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(learnMore));

        SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        // The slideshow is expected to hold six pages.
        assertEquals(6, slides.viewPager.getAdapter().getCount());
        slides.findViewById(R.id.btnorder).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(slides));
    }

    @Test
    public void timeOutTellsWhyAndLeadsToTheTipsOrTheScanner() {
        // The error code is read while the screen is created, so it is set before setup and reset
        // right after; the second screen, opened with 0, shows the unread-tag message.
        MainActivity.errorCode = 1;
        TimeOutActivity activity = Robolectric.buildActivity(TimeOutActivity.class).setup().get();
        MainActivity.errorCode = 0;
        assertEquals("Unable to connect with server",
                ((TextView) activity.findViewById(R.id.textview6)).getText().toString());
        // Firing the video's completion listener by hand makes the replay button appear.
        shadowOf(activity.timeOutVideo).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, activity.replayButton.getVisibility());
        activity.findViewById(R.id.textview4).performClick();
        assertEquals(SlideShowActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.btn_scan).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(activity));

        TimeOutActivity unread = Robolectric.buildActivity(TimeOutActivity.class).setup().get();
        assertEquals("Unable to read tag or QR code",
                ((TextView) unread.findViewById(R.id.textview6)).getText().toString());
    }

    @Test
    public void tryAgainReportsThe3DResultAndItsButtonsLeadOn() throws Exception {
        server = LocalServer.start();
        TryAgainActivity activity = Robolectric.buildActivity(TryAgainActivity.class,
                ScanExtras.scan(app, TryAgainActivity.class)).setup().get();

        JsonObject report = reportReceived();
        assertEquals("3D not detected", text(report, "final_result"));
        assertEquals("not detected", text(report, "detection-3d"));
        assertEquals("Asha", text(report, "username"));
        assertEquals("411038", text(report, "postal-code"));
        assertEquals("Pune", text(report, "city"));
        assertEquals("Pune District", text(report, "district"));
        assertEquals("Maharashtra", text(report, "state"));
        assertEquals("India", text(report, "country"));
        assertEquals("3D Not Detected", history().get(0).result);
        // The try-again scan also leaves one pending row of images for upload.
        assertEquals(1, ScanDataDB.getInstance(app).getScanDao().getPendingScanRowCount());

        activity.findViewById(R.id.textViewThreedLearnMore).performClick();
        assertEquals(FakeActivityLearnMoreScreen.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.btn_try_again_try_again).performClick();
        assertEquals(SlideShowActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.report_button_try_again).performClick();
        assertEquals(ReportFakeActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void tryAgainWithTheServerDownQueuesItsReport() throws Exception {
        // No server runs here, so the 3D result is expected in the queue instead.
        Robolectric.buildActivity(TryAgainActivity.class, ScanExtras.scan(app, TryAgainActivity.class)).setup();
        ScanDataDB db = ScanDataDB.getInstance(app);
        ScanExtras.waitFor(() -> db.getScanDao().getScanRequestCount() == 1);
        assertEquals("3D not detected", db.getScanDao().getNextScanRequest(0).finalResult);
    }

    @Test
    public void fakeReportButtonOpensTheReportForm() {
        // No scan info is sent, so the test only checks where the report button leads.
        Intent intent = new Intent(app, FakeActivity.class).putExtra("SEND_SCAN_INFO", false);
        FakeActivity activity = Robolectric.buildActivity(FakeActivity.class, intent).setup().get();
        activity.findViewById(R.id.result_report_button).performClick();
        assertEquals(ReportFakeActivity.class.getName(), nextScreen(activity));
    }
}
