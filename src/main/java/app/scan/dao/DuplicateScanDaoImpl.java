package app.scan.dao;

import android.database.Cursor;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * Reads and clears DuplicateScanInfo through the DebugDumpsDatabase passed to the constructor.
 */
public final class DuplicateScanDaoImpl implements DuplicateScanDao {

    public final RoomDatabase database;

    public final DuplicateScanInsertAdapter insertAdapter;

    public final DuplicateScanDeleteQuery deleteQuery;

    public DuplicateScanDaoImpl(DebugDumpsDatabase debugDumpsDatabase) {
        this.database = debugDumpsDatabase;
        this.insertAdapter = new DuplicateScanInsertAdapter(debugDumpsDatabase);
        this.deleteQuery = new DuplicateScanDeleteQuery(debugDumpsDatabase);
    }

    @Override
    public final void deleteAll() {
        // The statement taken from deleteQuery goes back through c() in finally, even when I()
        // throws.
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteQuery;
        SupportSQLiteStatement acquire = sharedStatement.acquire();
        __db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // l() runs only after I() succeeds, while i() in finally runs on both paths.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            sharedStatement.release(acquire);
        }
    }

    @Override
    public final void insert(DuplicateScanInfo row) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            this.insertAdapter.insert(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final ArrayList getAll() {
        String sql = "SELECT * FROM DuplicateScanInfo";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // Column positions are looked up once by name, so each row is read by index. A different
        // column order from SELECT * does not matter.
        Cursor query = DBUtil.query(__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "scan_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "count");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "lightingCondition");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "androidVersion");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "qr");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "phone");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "tagSet");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "surfaceType");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "tagType");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "sheetID");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "finalResult");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "printerr");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "paperType");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "backgroundd");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "testerName");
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
                DuplicateScanInfo debugDumpEntity = new DuplicateScanInfo(string, string2, string3, string4, string5, string6, string7, string8, string9, string11, string12, string13, string10, str4);
                // count is not a constructor argument, so it is set after construction.
                debugDumpEntity.count = query.getInt(columnIndexOrThrow2);
                arrayList.add(debugDumpEntity);
            }
            return arrayList;
        } finally {
            // The cursor and the query object are released even if reading a row throws.
            query.close();
            acquire.release();
        }
    }
}
