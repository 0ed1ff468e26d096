/*
 * Stores and reads DuplicateScanInfo rows through one RoomDatabase, which is shared with an
 * insertion adapter and a reusable delete statement. insert and deleteAll each run their single
 * statement inside their own transaction, which commits only if that statement returns without
 * throwing. getAll runs a plain SELECT and turns every cursor row into a DuplicateScanInfo. Each
 * public method calls assertNotSuspendingTransaction before it acquires or begins anything. The
 * column names read in getAll must match the ones DuplicateScanInsertAdapter writes, so a schema
 * change has to touch both.
 */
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

public final class DuplicateScanDaoImpl implements DuplicateScanDao {

    /**
     * The constructor passes this same database to both helpers, so their statements run inside
     * the transactions begun here.
     */
    public final RoomDatabase database;

    /**
     * Reached only through insert(), which wraps each use in a transaction.
     */
    public final DuplicateScanInsertAdapter insertAdapter;

    /**
     * Each acquire() on this statement must be paired with a release(), as deleteAll does.
     */
    public final DuplicateScanDeleteQuery deleteQuery;

    /**
     * The DebugDumpsDatabase is kept as a plain RoomDatabase and handed to both helpers, so every
     * statement uses one database.
     */
    public DuplicateScanDaoImpl(DebugDumpsDatabase debugDumpsDatabase) {
        this.database = debugDumpsDatabase;
        this.insertAdapter = new DuplicateScanInsertAdapter(debugDumpsDatabase);
        this.deleteQuery = new DuplicateScanDeleteQuery(debugDumpsDatabase);
    }

    /**
     * Empties the table in one transaction; on an already empty table the delete affects zero rows
     * and still commits.
     */
    @Override
    public final void deleteAll() {
        // The statement taken from deleteQuery goes back through release() in finally, even when executeUpdateDelete()
        // throws.
        RoomDatabase __db = this.database;
        // This check runs before acquire(), so if it throws there is no statement to release and
        // no transaction to end.
        __db.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteQuery;
        SupportSQLiteStatement statement = sharedStatement.acquire();
        // The transaction begins after acquire(), so if acquire() throws there is no transaction
        // left open.
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // setTransactionSuccessful() runs only after executeUpdateDelete() succeeds, while endTransaction() in finally runs on both paths.
            __db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful() was skipped, endTransaction() rolls the delete back;
            // release() runs only after that.
            __db.endTransaction();
            sharedStatement.release(statement);
        }
    }

    /**
     * A constraint clash under the adapter's OR ABORT throws out of insertAdapter.insert, which
     * skips setTransactionSuccessful(); endTransaction() then rolls back, and the exception still
     * reaches the caller because finally does not catch it.
     */
    @Override
    public final void insert(DuplicateScanInfo row) {
        RoomDatabase __db = this.database;
        // This is checked before beginTransaction(), so a failed check leaves no transaction open.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            this.insertAdapter.insert(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns a new list even for an empty table: the loop never runs and the list stays empty,
     * not null. The query has no ORDER BY, so the rows come back in whatever order SQLite yields
     * them.
     */
    @Override
    public final ArrayList getAll() {
        String sql = "SELECT * FROM DuplicateScanInfo";
        // The 0 matches the query's lack of '?' placeholders; the query object goes back through
        // release() in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // All later steps run inside the try, so the cursor opened here is always closed.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Indexes are looked up once by name before the loop, so the column order of SELECT *
            // does not matter; a missing column throws here, before any row is read.
            int scanIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scan_id");
            int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            int lightingConditionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lightingCondition");
            int androidVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "androidVersion");
            int qrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "qr");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int tagSetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagSet");
            int surfaceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "surfaceType");
            int tagTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagType");
            int sheetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sheetID");
            int finalResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finalResult");
            // printerr and backgroundd must match the spelling in the insert adapter's column
            // list; renaming only one side makes this lookup throw.
            int printerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "printerr");
            int paperTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paperType");
            int backgroundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundd");
            int testerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "testerName");
            // Sized to the row count up front, so the list does not need to grow while it fills.
            ArrayList rows = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so the first call moves onto row one, and
            // the loop ends when moveToNext() returns false.
            while (cursor.moveToNext()) {
                // Stays null unless the column holds a value; this is the same null rule as the
                // ternaries below, written as an if.
                String testerName = null;
                // isNull is tested first, so a SQL NULL becomes a Java null instead of going
                // through getString.
                String scanId = cursor.isNull(scanIdIndex) ? null : cursor.getString(scanIdIndex);
                String lightingCondition = cursor.isNull(lightingConditionIndex) ? null : cursor.getString(lightingConditionIndex);
                String androidVersion = cursor.isNull(androidVersionIndex) ? null : cursor.getString(androidVersionIndex);
                String qr = cursor.isNull(qrIndex) ? null : cursor.getString(qrIndex);
                String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                String tagSet = cursor.isNull(tagSetIndex) ? null : cursor.getString(tagSetIndex);
                String surfaceType = cursor.isNull(surfaceTypeIndex) ? null : cursor.getString(surfaceTypeIndex);
                String tagType = cursor.isNull(tagTypeIndex) ? null : cursor.getString(tagTypeIndex);
                String sheetId = cursor.isNull(sheetIdIndex) ? null : cursor.getString(sheetIdIndex);
                String finalResult = cursor.isNull(finalResultIndex) ? null : cursor.getString(finalResultIndex);
                String printer = cursor.isNull(printerIndex) ? null : cursor.getString(printerIndex);
                String paperType = cursor.isNull(paperTypeIndex) ? null : cursor.getString(paperTypeIndex);
                String background = cursor.isNull(backgroundIndex) ? null : cursor.getString(backgroundIndex);
                if (!cursor.isNull(testerNameIndex)) {
                    testerName = cursor.getString(testerNameIndex);
                }
                // finalResult is passed after background, not in column
                // order. Keep this order if the columns change.
                DuplicateScanInfo debugDumpEntity = new DuplicateScanInfo(scanId, lightingCondition, androidVersion, qr, phone, tagSet, surfaceType, tagType, sheetId, printer, paperType, background, finalResult, testerName);
                // count is not a constructor argument, so it is set afterwards; unlike the text
                // columns, it is read without an isNull check.
                debugDumpEntity.count = cursor.getInt(countIndex);
                rows.add(debugDumpEntity);
            }
            return rows;
        } finally {
            // Closing the cursor and releasing the query both run even when a column lookup or the
            // row loop throws.
            cursor.close();
            query.release();
        }
    }
}
