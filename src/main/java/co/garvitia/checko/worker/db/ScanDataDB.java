package co.garvitia.checko.worker.db;

import android.content.Context;
import android.util.Log;

import dao.ScanDataDao;
import app.serial.k_2;
import app.serial.l_2;
import model.ScanRequest;

public abstract class ScanDataDB extends l_2 {
    public static final String logTag = ScanRequest.class.getSimpleName();
    public static ScanDataDB instance;
    public static final i2.b_2 migration1To2 = new Migration1To2();
    public static final i2.b_2 migration2To3 = new Migration2To3();

    /**
     * Creates the database once and reuses it. Both migrations are registered so that databases at
     * version 1 or 2 upgrade to 3.
     */
    public static ScanDataDB getInstance(final Context context) {
        if (instance == null) {
            l_2.a_2 builder = k_2.a(context, ScanDataDB.class, "scandataDb");
            builder.h = true;
            builder.a(migration1To2);
            builder.a(migration2To3);
            instance = (ScanDataDB) builder.b();
        }
        return instance;
    }

    public abstract ScanDataDao getScanDao();

    private static class Migration1To2 extends i2.b_2 {
        Migration1To2() {
            super(1, 2);
        }

        @Override
        public void a(l2.a_2 database) {
            Log.e(logTag, "migrate: "+database.V0());
            // SQLite gives varchar(100) text affinity, like the TEXT final_result column in a
            // freshly created table.
            database.C("ALTER TABLE scandata ADD final_result varchar(100);");
        }
    }

    private static class Migration2To3 extends i2.b_2 {
        Migration2To3() {
            super(2, 3);
        }

        @Override
        public void a(l2.a_2 database) {
            Log.e(logTag, "migrate: "+database.V0());
            // Columns, types and NOT NULL flags must match the scaninformationtobeuploaded
            // definition in ScanDataDB_Impl, so upgraded and fresh databases agree.
            database.C("CREATE TABLE IF NOT EXISTS scaninformationtobeuploaded (" +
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
