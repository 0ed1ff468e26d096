/*
 * Checks that a scan report whose upload fails is kept in the local scandata table. One
 * ScanRequest goes through AuthHelper.handleFailure, and the test then reads a chosen set of
 * columns back from ScanDataDB. The count of exactly one row assumes the table starts empty.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import app.requests.ScanRequest;

import co.garvitia.checko.worker.db.ScanDataDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void failedReportIsQueuedInScandataColumns() {
        // The arguments are positional. The expected array below picks the scan id, device id, 3D
        // flag, user name, country and verdict out by where they sit in this list.
        ScanRequest report = new ScanRequest("scan1", "device1", "KEY1", "status", "matching", "12.5",
                "77.5", "gps", "click", "Checko", "Acme", "X1", "14", "1000", "3", "3D", "Ann",
                "99", "560001", "City", "District", "State", "Country", "Tag Not Active");

        AuthHelper.handleFailure(report, context);

        // Columns are selected in the same order as the expected array, so row.getString(i) pairs
        // each column with its value. The timeout column is expected to hold "NA", though no
        // argument passes that text.
        Cursor row = ScanDataDB.getInstance(context).query(
                "SELECT scan_id, android_id, timeout, threeddetection, user_name, country, final_result FROM scandata", null);
        // getString reads the current row, so the cursor must be moved onto the first row before
        // the loop.
        row.moveToFirst();
        assertEquals(1, row.getCount());
        String[] expected = {"scan1", "device1", "NA", "3D", "Ann", "Country", "Tag Not Active"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row.getString(i));
        }
        row.close();
    }
}
