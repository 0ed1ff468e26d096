/*
 * Exercises ScanDataDB's DAO on the Robolectric application's database: the pending-scan queue's
 * offset lookups and deletes, and opening a version-1 file written by hand, which the database
 * must upgrade while keeping its scandata rows.
 */
package co.garvitia.checko.worker.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.requests.ScanRequest;

import dao.ScanDataDao;

import entity.PendingScanRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanDataDBTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void nextRowSkipsTheRowsAlreadyTriedAndDeleteRemovesOne() {
        ScanDataDao dao = ScanDataDB.getInstance(context).getScanDao();
        for (String id : new String[] {"scan1", "scan2"}) {
            PendingScanRow row = new PendingScanRow();
            row.scanInfoId = id;
            row.preview1Name = "preview1";
            // Set so the lookup below shows the field survives the round trip.
            row.nf = 1;
            dao.insertPendingScanRow(row);
        }

        assertEquals(2, dao.getPendingScanRowCount());
        // The argument is an offset: with scan1 and scan2 queued, offset 1 skips one row and gives
        // scan2, offset 2 is past the end and gives null; this relies on rows coming back in
        // insertion order.
        assertEquals("scan2", dao.getNextPendingScanRow(1).scanInfoId);
        assertEquals(1, dao.getNextPendingScanRow(1).nf);
        assertNull(dao.getNextPendingScanRow(2));
        dao.deletePendingScanRow("scan1");
        // With scan1 deleted, scan2 is first, at offset 0.
        assertEquals("scan2", dao.getNextPendingScanRow(0).scanInfoId);
    }

    @Test
    public void versionOneFileMigratesToThreeWithItsReports() {
        // Written under the name scandataDb before ScanDataDB is opened in this test, so
        // getInstance finds this file and must upgrade it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("scandataDb"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `scandata` (`scan_id` TEXT NOT NULL, `android_id` TEXT, `alphanumeric_key` TEXT, `scan_status` TEXT, `online_matching` TEXT, `latitude` TEXT, `longitude` TEXT, `location_type` TEXT, `confirm_screen` TEXT, `app` TEXT, `manufacturer` TEXT, `model_no` TEXT, `os` TEXT, `timestamp` TEXT, `time_taken_to_scan` TEXT, `timeout` TEXT, `threeddetection` TEXT, `user_name` TEXT, `phone_number` TEXT, `postal_code` TEXT, `city` TEXT, `district` TEXT, `state` TEXT, `country` TEXT, PRIMARY KEY(`scan_id`))");
        old.execSQL("INSERT INTO scandata (scan_id, android_id) VALUES ('old1', 'device')");
        // The version stamp the database compares when it opens the file.
        old.setVersion(1);
        old.close();

        ScanDataDao dao = ScanDataDB.getInstance(context).getScanDao();

        ScanRequest kept = dao.getNextScanRequest(0);
        assertEquals("old1", kept.scanId);
        assertEquals("device", kept.androidId);
        // The old table had no final-result column, and the kept row comes back with none; the
        // pending-scan table starts empty.
        assertNull(kept.finalResult);
        assertEquals(0, dao.getPendingScanRowCount());
    }
}
