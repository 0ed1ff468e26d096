/*
 * Checks the history database's entries. The first test shows that an entry counts as a pending
 * upload while its first image path is set, and stops counting once the path is cleared and the
 * entry updated. The second test writes a version-1 file with the old columns by hand and expects
 * HistoryDB to open it with its row intact, mapping the old title to result.
 */
package co.garvitia.checko.history.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import history.HistoryEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDBTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void entryWaitsForMatchingUntilItsImagePathsAreCleared() {
        HistoryEntry entry = new HistoryEntry();
        entry.result = "3D Not Detected";
        entry.code = "KEY1";
        entry.date = 5L;
        entry.timestamp = 6L;
        entry.firstImagePath = "/cache/1.png";
        HistoryDB.getInstance(context).historyDao().insert(entry);

        HistoryEntry pending = HistoryDB.getInstance(context).historyDao().getPendingUploads().get(0);
        assertEquals("KEY1", pending.code);
        assertEquals(6L, pending.timestamp);
        // Clearing the path, together with a new result, and saving it through update must take
        // the entry out of the pending list without deleting it.
        pending.firstImagePath = null;
        pending.result = "Genuine Product";
        HistoryDB.getInstance(context).historyDao().update(pending);

        assertEquals(0, HistoryDB.getInstance(context).historyDao().getPendingUploads().size());
        List<HistoryEntry> all = HistoryDB.getInstance(context).historyDao().getAll();
        assertEquals(1, all.size());
        assertEquals("Genuine Product", all.get(0).result);
    }

    @Test
    public void versionOneFileKeepsItsRowsAfterMigration() {
        // Writes straight to the file HistoryDB opens (historyDb) before HistoryDB touches it,
        // using the old schema's title/text/date/time columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("historyDb"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `text` TEXT, `date` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        old.execSQL("INSERT INTO history (title, text, date, time) VALUES ('Fake Product', 'KEY2', 1, 2)");
        // The stored schema version of 1 is what makes HistoryDB treat this as an old file to
        // migrate.
        old.setVersion(1);
        old.close();

        List<HistoryEntry> all = HistoryDB.getInstance(context).historyDao().getAll();

        assertEquals(1, all.size());
        // The old title column's 'Fake Product' comes back as result, and the image path, which
        // had no old column, comes back null.
        assertEquals("Fake Product", all.get(0).result);
        assertNull(all.get(0).firstImagePath);
    }
}
