package app.scan.dao;

import android.database.Cursor;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import entity.DebugDumpEntity;

import app.serial.l_2;
import app.serial.n_2;
import app.serial.r_2;

import j2.b_2;
import j2.c_2;

import app.database.e;

import java.util.ArrayList;

/**
 * Reads and clears DuplicateScanInfo through the DebugDumpsDatabase passed to the constructor.
 */
public final class DuplicateScanDaoImpl implements DuplicateScanDao {

    public final l_2 database;

    public final DuplicateScanDeleteQuery deleteQuery;

    public DuplicateScanDaoImpl(DebugDumpsDatabase debugDumpsDatabase) {
        this.database = debugDumpsDatabase;
        new DuplicateScanInsertAdapter(debugDumpsDatabase);
        this.deleteQuery = new DuplicateScanDeleteQuery(debugDumpsDatabase);
    }

    @Override
    public final void deleteAll() {
        // The statement taken from deleteQuery goes back through c() in finally, even when I()
        // throws.
        l_2 __db = this.database;
        __db.b();
        r_2 sharedStatement = this.deleteQuery;
        e acquire = sharedStatement.a();
        __db.c();
        try {
            acquire.I();
            // l() runs only after I() succeeds, while i() in finally runs on both paths.
            __db.l();
        } finally {
            __db.i();
            sharedStatement.c(acquire);
        }
    }

    @Override
    public final ArrayList getAll() {
        String sql = "SELECT * FROM DuplicateScanInfo";
        n_2 acquire = n_2.c(0, sql);
        l_2 __db = this.database;
        __db.b();
        // Column positions are looked up once by name, so each row is read by index. A different
        // column order from SELECT * does not matter.
        Cursor query = c_2.b(__db, acquire, false);
        try {
            int columnIndexOrThrow = b_2.b(query, "scan_id");
            int columnIndexOrThrow2 = b_2.b(query, "count");
            int columnIndexOrThrow3 = b_2.b(query, "lightingCondition");
            int columnIndexOrThrow4 = b_2.b(query, "androidVersion");
            int columnIndexOrThrow5 = b_2.b(query, "qr");
            int columnIndexOrThrow6 = b_2.b(query, "phone");
            int columnIndexOrThrow7 = b_2.b(query, "tagSet");
            int columnIndexOrThrow8 = b_2.b(query, "surfaceType");
            int columnIndexOrThrow9 = b_2.b(query, "tagType");
            int columnIndexOrThrow10 = b_2.b(query, "sheetID");
            int columnIndexOrThrow11 = b_2.b(query, "finalResult");
            int columnIndexOrThrow12 = b_2.b(query, "printerr");
            int columnIndexOrThrow13 = b_2.b(query, "paperType");
            int columnIndexOrThrow14 = b_2.b(query, "backgroundd");
            int columnIndexOrThrow15 = b_2.b(query, "testerName");
            // Sized to the row count, so an empty table gives an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String str4 = null;
                // A SQL NULL stays null here instead of going through getString.
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string3 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                String string7 = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                String string8 = query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9);
                String string9 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                String string10 = query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11);
                String string11 = query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12);
                String string12 = query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13);
                String string13 = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                if (!query.isNull(columnIndexOrThrow15)) {
                    str4 = query.getString(columnIndexOrThrow15);
                }
                // finalResult (string10) is passed after background (string13), not in column
                // order. Keep this order if the columns change.
                DebugDumpEntity debugDumpEntity = new DebugDumpEntity(string, string2, string3, string4, string5, string6, string7, string8, string9, string11, string12, string13, string10, str4);
                // count is not a constructor argument, so it is set after construction.
                debugDumpEntity.count = query.getInt(columnIndexOrThrow2);
                arrayList.add(debugDumpEntity);
            }
            return arrayList;
        } finally {
            // The cursor and the query object are released even if reading a row throws.
            query.close();
            acquire.d();
        }
    }
}
