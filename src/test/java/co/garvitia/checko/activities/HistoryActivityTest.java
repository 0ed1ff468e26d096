/*
 * Checks the scan history screen and the scanner's history button. Rows come either from full
 * scans of the fake and tag-not-valid screens, which report to the local server and keep a row, or
 * from ScanReport.keep writing a row directly. openList builds HistoryActivity and forces a
 * 1080x1920 layout so the RecyclerView has child rows; tests click those rows and read the started
 * intent. A click replays the verdict's screen with reporting and extra features off. A genuine
 * row needs a network, and an undetermined one opens nothing.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.ScanMode;

import co.garvitia.checko.App;
import co.garvitia.checko.R;
import co.garvitia.checko.history.db.HistoryDB;

import history.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import com.tapadoo.alerter.Alert;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private App app;
    private LocalServer server;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        app.setScanMode(ScanMode.SINGLE_SCAN_MODE, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Opens the history screen and lays its list out. */
    private static RecyclerView openList(HistoryActivity[] opened) {
        // opened[0] hands the activity back while the method returns the list. Reusing one array
        // lets a later call replace the activity whose started intents are read next.
        opened[0] = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = opened[0].findViewById(R.id.history_list);
        // An exact measure and layout give the RecyclerView a size, so it creates the child rows
        // that getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts insert-app-scan-data requests so far; only valid in tests that started the server.
     */
    private int reports() {
        return server.received("insert-app-scan-data").size();
    }

    @Test
    public void twoScansAreListedWithTheirVerdictsAndEachOpensItsScreenAgainWithoutAReport() throws Exception {
        server = LocalServer.start();
        // Both screens report in the background, so the test waits until two reports have arrived
        // before reading history.
        Robolectric.buildActivity(FakeActivity.class, ScanExtras.scan(app, FakeActivity.class)).setup();
        Robolectric.buildActivity(TagNotValidActivity.class, ScanExtras.scan(app, TagNotValidActivity.class)).setup();
        ScanExtras.waitFor(() -> reports() == 2);
        List<HistoryEntry> kept = HistoryDB.getInstance(app).historyDao().getAll();

        HistoryActivity[] history = new HistoryActivity[1];
        RecyclerView list = openList(history);
        // Rows follow the order kept: fake first, then tag-not-valid, matching indexes 0 and 1 of
        // kept.
        assertEquals(2, list.getChildCount());
        View fake = list.getChildAt(0);
        assertEquals("Fake product", text(fake, R.id.note_title));
        // The fake verdict's title is drawn in this red.
        assertEquals(Color.parseColor("#cd5050"), ((TextView) fake.findViewById(R.id.note_title)).getCurrentTextColor());
        assertEquals("ACME0001", text(fake, R.id.note_text));
        // Dates show the day name, two-digit day and month numbers, the year and a 12-hour time
        // with AM or PM, in US locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MM yyyy 'at' hh:mm aaa", Locale.US);
        assertEquals(format.format(new Date(kept.get(0).date)), text(fake, R.id.note_date));
        View expired = list.getChildAt(1);
        // The tag-not-valid scan is kept under the title "Tag expired".
        assertEquals("Tag expired", text(expired, R.id.note_title));
        assertEquals(format.format(new Date(kept.get(1).date)), text(expired, R.id.note_date));

        fake.performClick();
        Intent replay = shadowOf(history[0]).getNextStartedActivity();
        assertEquals(FakeActivity.class.getName(), replay.getComponent().getClassName());
        // The default of true means a missing extra would fail; false shows the replay neither
        // reports nor enables the other features.
        assertFalse(replay.getBooleanExtra("SEND_SCAN_INFO", true));
        assertFalse(replay.getBooleanExtra("OTHER_FEATURES_ACTIVE", true));
        // The history screen finishes when it opens a replay.
        assertTrue(history[0].isFinishing());
        Robolectric.buildActivity(FakeActivity.class, replay).setup();

        // The previous history activity finished, so openList builds a new one into history[0]
        // before clicking the second row.
        openList(history).getChildAt(1).performClick();
        replay = shadowOf(history[0]).getNextStartedActivity();
        assertEquals(TagNotValidActivity.class.getName(), replay.getComponent().getClassName());
        assertFalse(replay.getBooleanExtra("SEND_SCAN_INFO", true));
        Robolectric.buildActivity(TagNotValidActivity.class, replay).setup();

        // the replays report nothing and keep nothing
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The ten rounds of idling and sleeping above give any late report time to arrive before
        // both counts are checked.
        assertEquals(2, reports());
        assertEquals(2, HistoryDB.getInstance(app).historyDao().getAll().size());
    }

    @Test
    public void scannerShakesItsHistoryButtonOnlyWhenThereIsHistory() {
        // the shake is set as the scanner is created, and plays once it is drawn
        MainActivity scanner = Robolectric.buildActivity(MainActivity.class).create().get();
        // With no history the button has no animation. After one entry is kept, a newly created
        // scanner gets one.
        assertNull(scanner.findViewById(R.id.history_button).getAnimation());
        ScanReport.keep(app, "ACME0001", app.getString(R.string.title_fake_product));
        scanner = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNotNull(scanner.findViewById(R.id.history_button).getAnimation());
    }

    @Test
    public void emptyHistoryShowsAnEmptyList() {
        // The adapter count is read, not the child count, so an empty list is seen even without
        // rows.
        assertEquals(0, openList(new HistoryActivity[1]).getAdapter().getItemCount());
    }

    @Test
    public void genuineScanOpensOnlyOnlineAndAnUndeterminedOneNowhere() {
        ScanReport.keep(app, "ACME0001", app.getString(R.string.title_genuine_product));
        ScanReport.keep(app, "ACME0002", app.getString(R.string.title_result_undetermined));
        HistoryActivity[] history = new HistoryActivity[1];

        // The undetermined entry, listed second, opens no screen.
        openList(history).getChildAt(1).performClick();
        assertNull(shadowOf(history[0]).getNextStartedActivity());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With the default network inactive, the genuine row stays on history and shows an Alerter
        // banner, added as the decor view's last child.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        openList(history).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(history[0]).getNextStartedActivity());
        assertFalse(history[0].isFinishing());
        ViewGroup window = (ViewGroup) history[0].getWindow().getDecorView();
        Alert banner = (Alert) window.getChildAt(window.getChildCount() - 1);
        assertEquals(app.getString(R.string.internet_not_connected), banner.title.getText().toString());

        // With the network back, the same row opens GenuineActivity for its code with reporting
        // turned off.
        shadowOf(connectivity).setDefaultNetworkActive(true);
        openList(history).getChildAt(0).performClick();
        Intent genuine = shadowOf(history[0]).getNextStartedActivity();
        assertEquals(GenuineActivity.class.getName(), genuine.getComponent().getClassName());
        assertEquals("ACME0001", genuine.getStringExtra("PRODUCT_QR_CODE"));
        assertFalse(genuine.getBooleanExtra("SEND_SCAN_INFO", true));
    }
}
