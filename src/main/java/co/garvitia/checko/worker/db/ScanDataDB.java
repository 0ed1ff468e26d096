/*
 * Holds the single process-wide Room database stored as scandataDb, together with its hand-written
 * schema upgrades. getInstance builds the database on the first call, with both migrations
 * registered and queries allowed on the main thread, and returns that same object afterwards. The
 * migrations chain from version 1 to 2 and from 2 to 3, so a version 1 file runs both in turn.
 */
package co.garvitia.checko.worker.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.ScanDataDao;
import app.requests.ScanRequest;

public abstract class ScanDataDB extends RoomDatabase {
    public static final String logTag = ScanRequest.class.getSimpleName();
    /**
     * Assigned only inside the synchronized block in getInstance.
     */
    public static ScanDataDB instance;
    public static final Migration migration1To2 = new Migration1To2();
    public static final Migration migration2To3 = new Migration2To3();

    public static ScanDataDB getInstance(final Context context) {
        // One thread at a time, so two first calls cannot each build a database.
        synchronized (ScanDataDB.class) {
            if (instance == null) {
                RoomDatabase.Builder<ScanDataDB> builder = Room.databaseBuilder(context, ScanDataDB.class, "scandataDb");
                builder.allowMainThreadQueries();
                builder.addMigrations(migration1To2);
                builder.addMigrations(migration2To3);
                instance = builder.build();
            }
            return instance;
        }
    }

    public abstract ScanDataDao getScanDao();

    private static class Migration1To2 extends Migration {
        Migration1To2() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.e(logTag, "migrate: "+database.getPath());
            // SQLite gives varchar(100) TEXT affinity, which is why the later schema check that
            // expects TEXT for final_result passes on upgraded files.
            database.execSQL("ALTER TABLE scandata ADD final_result varchar(100);");
        }
    }

    private static class Migration2To3 extends Migration {
        Migration2To3() {
            super(2, 3);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.e(logTag, "migrate: "+database.getPath());
            // These columns must match the scaninformationtobeuploaded definition used for fresh
            // databases, or the schema check after migrating fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS scaninformationtobeuploaded (" +
                    "scan_info_id TEXT PRIMARY KEY NOT NULL," +
                    "preview_image_1_filename TEXT," +
                    "preview_image_2_filename TEXT," +
                    "threed_hd_image1_filename TEXT," +
                    "threed_hd_image2_filename TEXT," +
                    "nonflash_hd_image_filename TEXT," +
                    "p1 INTEGER NOT NULL," +
                    "p2 INTEGER NOT NULL," +
                    "t1 INTEGER NOT NULL," +
                    "t2 INTEGER NOT NULL," +
                    "nf INTEGER NOT NULL" +
                    ")");
        }
    }
}
