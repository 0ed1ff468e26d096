/*
 * Tests the tester entry form. Submitting it writes both debug-dump tables to one CSV in shared
 * storage, empties the tables, stores the tester's name and opens MainActivity. Shared storage is
 * a temporary folder, registered anew before each test. fillAndSubmit puts the same text in all
 * seven fields and presses submit. When DebugFlags.askForScanCount is set, submit first shows a
 * value dialog. enterCount fills that dialog's input and presses OK, and the stored count then
 * decides whether the scanner opens.
 */
package co.garvitia.checko.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.config.DebugFlags;
import app.prefs.PreferencesProvider;

import co.garvitia.checko.R;
import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;
import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;
import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TesterEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TemporaryFolder storage = new TemporaryFolder();

    /**
     * Runs before every test, so each export lands in a fresh folder that the TemporaryFolder rule
     * deletes afterwards.
     */
    @Before
    public void setUp() {
        // the phone's shared storage, where the export's folder goes
        ShadowEnvironment.addExternalDir(storage.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // The flag is static, so it is turned off after every test; otherwise the dialog tests
        // would leak it into the export test.
        DebugFlags.askForScanCount = false;
    }

    private TesterEntryActivity fillAndSubmit() {
        TesterEntryActivity activity = Robolectric.buildActivity(TesterEntryActivity.class).setup().get();
        // All seven fields get "Ann", which is why both the CSV's last column and the stored
        // testerName read "Ann".
        for (int id : new int[]{R.id.lightingCondition, R.id.tagSet, R.id.printer, R.id.paperType,
                R.id.backgroundMask, R.id.testerName, R.id.sheetid}) {
            ((EditText) activity.findViewById(id)).setText("Ann");
        }
        activity.findViewById(R.id.button_submit).performClick();
        return activity;
    }

    /**
     * Searches the view tree depth first and returns the first EditText it finds, or null. The
     * dialog's input is reached this way because it has no known id.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the count into the "Enter Value" dialog and presses OK. */
    private static void enterCount(String count) {
        // The cast fails with a ClassCastException if the latest dialog is not the androidx
        // AlertDialog that the count prompt uses.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText(count);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted, so the count is stored and the scanner started before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingExportsBothTablesSortedAndEmptiesThemThenSubmitOpensTheScanner() throws Exception {
        DebugDumpsDatabase db = DebugDumpsDatabase.getInstance(app);
        // The unique row has scanId s3, count 2 and a null background. In the CSV that null
        // becomes "--".
        UniqueScanInfo unique = new UniqueScanInfo("s3", "Day", "14", "QR1", "Acme-X1", "PO1",
                "Glass", "T1", "sheet1", "printer1", "Matte", null, "genuine", "Ann");
        unique.count = 2;
        db.uniqueScanDao().insert(unique);
        // The duplicate row has scanId s1, count 1 and background "White".
        DuplicateScanInfo duplicate = new DuplicateScanInfo("s1", "Day", "14", "QR1", "Acme-X1",
                "PO1", "Glass", "T1", "sheet1", "printer1", "Matte", "White", "fake", "Ann");
        duplicate.count = 1;
        db.duplicateScanDao().insert(duplicate);

        TesterEntryActivity activity = fillAndSubmit();

        // Exactly one folder is created under the first external media dir, and it holds exactly
        // one CSV.
        File[] folders = app.getExternalMediaDirs()[0].listFiles();
        assertEquals(1, folders.length);
        File[] csv = folders[0].listFiles();
        assertEquals(1, csv.length);
        // Rows from both tables are merged and ordered by scanId, so s1 comes before s3.
        // finalResult is moved to just after sheetId, unlike its place in the constructors. Every
        // line, the header included, ends with a trailing comma.
        assertEquals(List.of(
                "scanId,count,lightingCondition,androidVersion,qr,phone,tagSet,surfaceType,tagType,sheetId,finalResult,printer,paperType,background,testerName,",
                "s1,1,Day,14,QR1,Acme-X1,PO1,Glass,T1,sheet1,fake,printer1,Matte,White,Ann,",
                "s3,2,Day,14,QR1,Acme-X1,PO1,Glass,T1,sheet1,genuine,printer1,Matte,--,Ann,"),
                Files.readAllLines(csv[0].toPath()));
        // Both tables are empty after the export.
        assertEquals(0, db.uniqueScanDao().getAll().size() + db.duplicateScanDao().getAll().size());

        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), scanner.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK, so the scanner replaces the whole task
        // rather than stacking on top of the form.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, scanner.getFlags());
        assertEquals("Ann", PreferencesProvider.getPreferences(app).getString("testerName", null));
    }

    @Test
    public void scanCountFromTheDialogIsStoredBeforeTheScannerOpens() {
        DebugFlags.askForScanCount = true;
        TesterEntryActivity activity = fillAndSubmit();
        // With the flag set, submit waits for the count and opens nothing yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        enterCount("25");
        assertEquals(25, PreferencesProvider.getPreferences(app).getInt("uniqueScansCount", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyScanCountStoresNothingAndOpensNothing() {
        DebugFlags.askForScanCount = true;
        TesterEntryActivity activity = fillAndSubmit();

        enterCount("");
        // The key reads -1, not the 0 default passed here, so a value is present; with an empty
        // count no scanner opens.
        assertEquals(-1, PreferencesProvider.getPreferences(app).getInt("uniqueScansCount", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
