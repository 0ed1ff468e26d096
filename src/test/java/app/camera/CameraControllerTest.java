package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.upload.ImageUploader;
import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.activities.GenuineActivity;
import co.garvitia.checko.activities.MainActivity;
import co.garvitia.checko.activities.TagNotValidActivity;
import co.garvitia.checko.activities.TimeOutActivity;
import co.garvitia.checko.history.db.HistoryDB;
import co.garvitia.checko.host.FreshProcess;
import co.garvitia.checko.worker.db.ScanDataDB;
import co.garvitia.checko.host.CameraStandIn;
import dao.HistoryDao;
import dao.ScanDataDao;
import dump.DumpWorker;
import history.HistoryEntry;
import server.LocalServer;

/** The scan: the camera stand-in's picture of a tag, through the analyzer, to the server and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    /**
     * These are granted on the shadow application and then reported to onRequestPermissionsResult,
     * in the same order.
     */
    private final String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Kept so that tearDown can put the default tag picture back after a test that swapped in
     * another one.
     */
    private final BufferedImage tag = CameraStandIn.picture;
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Static fields survive from one test to the next in the same JVM, so a camera or error
        // code left by an earlier test is cleared here.
        CameraSetup.camera = null;
        MainActivity.errorCode = 0;
        server = LocalServer.start();
        // the phone's location is on: the scan starts
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        server.stop();
        CameraStandIn.picture = tag;
    }

    /**
     * Polls up to 1500 times, each time advancing the main looper by 20 ms and sleeping 20 ms,
     * which gives about 30 s of real time. The final assertTrue fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the scanner, its permissions granted, the camera seeing the picture (the tag when null). */
    private MainActivity open(String picture) throws IOException {
        if (picture != null) CameraStandIn.picture = ImageIO.read(getClass().getResource(picture));
        shadowOf(app).grantPermissions(permissions);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the app's upload threads would outlive the test's app (the queue test runs the uploader's step)
        App started = (App) app;
        // Removed after setup has posted the starters, so neither the image uploader nor the dump
        // worker starts on its own; tests that need them run them directly.
        started.primaryHandler.removeCallbacks(started.imageUploaderStarter);
        started.secondaryHandler.removeCallbacks(started.dumpWorkerStarter);
        // Request code 10 with three results of 0 (PERMISSION_GRANTED), one for each entry of
        // permissions.
        activity.onRequestPermissionsResult(10, permissions, new int[]{0, 0, 0});
        return activity;
    }

    /** Scans the picture and waits for the screen the scan ends on. */
    private Intent scan(String picture) throws Exception {
        return screen(open(picture));
    }

    /** Waits for the screen the scan on the activity ends on. */
    private Intent screen(MainActivity activity) throws InterruptedException {
        // the screens the scan opens (the permission request aside)
        Intent[] screen = new Intent[1];
        waitFor(() -> {
            // Drains the started intents and keeps the first one naming a component; intents
            // without one, such as the permission request, are skipped. A one-element array lets
            // the lambda store the result.
            for (Intent next; screen[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) screen[0] = next;
            }
            return screen[0] != null;
        });
        return screen[0];
    }

    @Test
    public void knownTagEndsOnTheScreenTheServersAnswerCallsFor() throws Exception {
        Intent result = scan(null);
        assertEquals(GenuineActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("ACME0001", result.getStringExtra("PRODUCT_QR_CODE"));
        assertEquals("genuine", result.getStringExtra("onlineImageMatchingResult"));
        // The scan sends its tag to match-image with its key and type "hd".
        JsonObject request = server.received("match-image").get(0);
        assertEquals("ACME0001", request.get("alphanumeric-key").getAsString());
        assertEquals("hd", request.get("type").getAsString());
    }

    @Test
    public void scanQueuesItsPreviewsAndHdPictureThatTheDumpWorkSendsToTheServer() throws Exception {
        // Builds the result screen from the scan's intent, then waits until the server has
        // received insert-app-scan-data, whose scan-id names the cache folder of the queued
        // images.
        Robolectric.buildActivity(GenuineActivity.class, scan(null)).setup();
        waitFor(() -> !server.received("insert-app-scan-data").isEmpty());
        String scanId = server.received("insert-app-scan-data").get(0).get("scan-id").getAsString();
        File folder = new File(app.getCacheDir(), scanId);
        // ImageIO.read returns null for data it cannot decode, so each of p1, p2 and nf must hold
        // a readable image.
        for (String image : new String[]{"p1", "p2", "nf"}) assertNotNull(ImageIO.read(new File(folder, image + ".dat")));
        ((App) app).dumpsEnabled = true;
        // Created here because open removed the app's starter. dumpsEnabled is set just above so
        // that each 10-second pass uploads.
        DumpWorker dumpWork = new DumpWorker(app);
        ScanDataDao rows = ScanDataDB.getInstance(app).getScanDao();
        try {
            dumpWork.start();
            // A pending count of 0 means the worker deleted the row after its upload.
            waitFor(() -> rows.getPendingScanRowCount() == 0);
        } finally {
            // Stops the thread in the finally block even when the wait fails.
            FreshProcess.stop(dumpWork);
        }
        JsonObject upload = server.received("app-dumping").get(0);
        assertEquals(scanId, upload.get("scan_id").getAsString());
        // The 3D names t1 and t2 have no images, so they reach the server as "NA".
        assertEquals("NA", upload.get("threed_hd_image1_filename").getAsString());
        assertEquals("NA", upload.get("threed_hd_image2_filename").getAsString());
        JsonArray files = upload.getAsJsonArray("files");
        String[] fields = {"preview1", "preview2", "non_flash_hd"};
        // Exactly three files arrive, in the order preview1, preview2, non_flash_hd, and each must
        // be non-empty.
        assertEquals(fields.length, files.size());
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i], files.get(i).getAsJsonObject().get("field").getAsString());
            assertTrue(files.get(i).getAsJsonObject().get("size").getAsInt() > 0);
        }
        assertFalse(folder.exists());
    }

    @Test
    public void unreachableServerKeepsTheScanForTheUploader() throws Exception {
        // With the server down before the scan, the match request fails and the scan ends on the
        // connection error dialog.
        server.stop();
        open(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Unable to connect with server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        HistoryDao history = HistoryDB.getInstance(app).historyDao();
        // The scan is kept as a pending history entry whose title says the result is undetermined.
        HistoryEntry kept = history.getPendingUploads().get(0);
        assertEquals(app.getString(R.string.title_result_undetermined), kept.result);
        // the server is back: the uploader's step for the entry (run() takes each pending one so)
        server = LocalServer.start();
        // A doneLatch of 1 lets the test wait until the upload step has finished.
        ImageUploader uploader = new ImageUploader(app);
        uploader.doneLatch = new CountDownLatch(1);
        uploader.uploadImage(app, 1, "preview", kept);
        waitFor(() -> uploader.doneLatch.getCount() == 0);
        // After a successful step, no uploads are pending and the entry's title becomes the
        // genuine-product result.
        assertTrue(history.getPendingUploads().isEmpty());
        assertEquals(app.getString(R.string.title_genuine_product), history.getAll().get(0).result);
    }

    @Test
    public void unknownCodeEndsOnTagNotValid() throws Exception {
        // The picture carries the code ACME9999, which the local server does not know.
        Intent result = scan("/camera/unknown.png");
        assertEquals(TagNotValidActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("ACME9999", result.getStringExtra("alphaNumericKey"));
    }

    @Test
    public void scanWithoutTagEndsOnTimeOut() throws Exception {
        // A plain black 320×240 picture in which no tag can be found.
        CameraStandIn.picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        MainActivity activity = open(null);
        waitFor(() -> MainActivity.scanSession.state == FlowState.NON_FLASH_PREPROCESS);
        // Once the flow reaches NON_FLASH_PREPROCESS, the main looper is advanced by
        // CameraController.TIMEOUT, so the timeout fires without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraController.TIMEOUT));
        Intent result = screen(activity);
        assertEquals(TimeOutActivity.class.getName(), result.getComponent().getClassName());
        TimeOutActivity timeOut = Robolectric.buildActivity(TimeOutActivity.class, result).setup().get();
        assertEquals("Unable to read tag or QR code", ((TextView) timeOut.findViewById(R.id.textview6)).getText().toString());
    }

    @Test
    public void tooSmallTagAsksToMoveCloser() throws Exception {
        MainActivity activity = open("/camera/small.png");
        // small.png shows the tag too small, so the scan asks the user to move closer instead of
        // ending.
        waitFor(() -> "Move a little closer to the tag".equals(activity.instructionView.getText().toString()));
    }
}
