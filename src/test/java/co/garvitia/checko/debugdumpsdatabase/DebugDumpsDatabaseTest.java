/*
 * Checks the debug dump database's two scan tables. One scan is written to each table through its
 * DAO and read back; the count field, which is set after construction, survives the round trip.
 * Both tables are then emptied with deleteAll.
 */
package co.garvitia.checko.debugdumpsdatabase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;
import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugDumpsDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedScansAreReadBackAndCleared() {
        // getInstance hands out one shared instance, so both DAOs here work on the same database.
        DebugDumpsDatabase db = DebugDumpsDatabase.getInstance(context);
        UniqueScanInfo unique = new UniqueScanInfo("s1", "Day", "14", "QR1", "Acme-X1", "PO1",
                "Glass", "T1", "sheet1", "printer1", "Matte", "White", "genuine", "Ann");
        // count is not a constructor argument; it is set on the object before insert, and the
        // read-back must still show 3.
        unique.count = 3;
        db.uniqueScanDao().insert(unique);
        db.duplicateScanDao().insert(new DuplicateScanInfo("s2", "Night", "14", "QR1", "Acme-X1",
                "PO1", "Glass", "T1", "sheet1", "printer1", "Matte", "White", "fake", "Ann"));

        // getAll's elements need a cast to the table's class; get(0) is the one row this test
        // inserted.
        UniqueScanInfo read = (UniqueScanInfo) db.uniqueScanDao().getAll().get(0);
        assertEquals(3, read.count);
        assertEquals("White", read.background);
        assertEquals("genuine", read.finalResult);
        assertEquals("printer1", read.printer);
        assertEquals("fake", ((DuplicateScanInfo) db.duplicateScanDao().getAll().get(0)).finalResult);

        db.uniqueScanDao().deleteAll();
        db.duplicateScanDao().deleteAll();
        // Summing both sizes makes one check cover both deleteAll calls: any row left in either
        // table makes the sum non-zero.
        assertEquals(0, db.uniqueScanDao().getAll().size() + db.duplicateScanDao().getAll().size());
    }
}
