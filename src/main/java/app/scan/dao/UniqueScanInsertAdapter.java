/*
 * Turns one UniqueScanInfo object into a row of the UniqueScanInfo table. createQuery gives an
 * INSERT with fifteen placeholders, and bind fills them from the object's fields; the
 * EntityInsertionAdapter base class executes the statement after binding. Placeholder numbers
 * follow the SQL column list, not the constructor argument order used in getAll. Because of OR
 * ABORT, a row that violates a table constraint makes the insert throw instead of replacing or
 * skipping.
 */
package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UniqueScanInsertAdapter extends EntityInsertionAdapter<UniqueScanInfo> {

    /**
     * Shares the DAO's database, so the insert runs inside the transaction opened by
     * UniqueScanDaoImpl.insert.
     */
    public UniqueScanInsertAdapter(DebugDumpsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The column list sets the placeholder numbers in bind: scan_id is 1, count is 2 and
        // testerName is 15. A new column needs its own '?' and a check of every later index in
        // bind.
        return "INSERT OR ABORT INTO `UniqueScanInfo` (`scan_id`,`count`,`lightingCondition`,`androidVersion`,`qr`,`phone`,`tagSet`,`surfaceType`,`tagType`,`sheetID`,`finalResult`,`printerr`,`paperType`,`backgroundd`,`testerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, UniqueScanInfo debugDumpRow) {
        String scanId = debugDumpRow.scanId;
        // A null text field goes to bindNull and a present one goes to bindString, so bindString never receives a null.
        if (scanId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, scanId);
        }
        // count has no null branch and is always bound as a long.
        supportSQLiteStatement.bindLong(2, debugDumpRow.count);
        String lightingCondition = debugDumpRow.lightingCondition;
        if (lightingCondition == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, lightingCondition);
        }
        String androidVersion = debugDumpRow.androidVersion;
        if (androidVersion == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, androidVersion);
        }
        String qr = debugDumpRow.qr;
        if (qr == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, qr);
        }
        String phone = debugDumpRow.phone;
        if (phone == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, phone);
        }
        String tagSet = debugDumpRow.tagSet;
        if (tagSet == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, tagSet);
        }
        String surfaceType = debugDumpRow.surfaceType;
        if (surfaceType == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, surfaceType);
        }
        String tagType = debugDumpRow.tagType;
        if (tagType == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, tagType);
        }
        String sheetId = debugDumpRow.sheetId;
        if (sheetId == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, sheetId);
        }
        // finalResult binds at 11, between sheetID and printerr, following the SQL column list;
        // the constructor call in getAll takes it later, and each of these two orders must stay as
        // it is.
        String finalResult = debugDumpRow.finalResult;
        if (finalResult == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, finalResult);
        }
        String printer = debugDumpRow.printer;
        if (printer == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, printer);
        }
        String paperType = debugDumpRow.paperType;
        if (paperType == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, paperType);
        }
        String background = debugDumpRow.background;
        if (background == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, background);
        }
        // Fills the last placeholder, 15, which matches the fifteenth '?' in createQuery.
        String testerName = debugDumpRow.testerName;
        if (testerName == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, testerName);
        }
    }
}
