/*
 * Turns one DuplicateScanInfo object into a row of the DuplicateScanInfo table. createQuery gives
 * an INSERT with fifteen placeholders, and bind fills them from the object's fields; the
 * EntityInsertionAdapter base class runs the statement after binding. Placeholder numbers follow
 * the column list in the SQL, not the argument order of the DuplicateScanInfo constructor used in
 * getAll. Because of OR ABORT, a row that breaks a table constraint makes the insert throw instead
 * of replacing or skipping.
 */
package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DuplicateScanInsertAdapter extends EntityInsertionAdapter<DuplicateScanInfo> {

    /**
     * Uses the DAO's database, so the insert runs inside the transaction that
     * DuplicateScanDaoImpl.insert opens.
     */
    public DuplicateScanInsertAdapter(DebugDumpsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The column list fixes the placeholder numbers used in bind: scan_id is 1, count is 2 and
        // testerName is 15. Adding a column means adding a '?' and checking every later index in
        // bind.
        return "INSERT OR ABORT INTO `DuplicateScanInfo` (`scan_id`,`count`,`lightingCondition`,`androidVersion`,`qr`,`phone`,`tagSet`,`surfaceType`,`tagType`,`sheetID`,`finalResult`,`printerr`,`paperType`,`backgroundd`,`testerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, DuplicateScanInfo debugDumpEntity) {
        String scanId = debugDumpEntity.scanId;
        // Each text field goes to bindNull when null and to bindString otherwise, so bindString never receives a null.
        if (scanId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, scanId);
        }
        // count has no null branch and is always bound as a long.
        supportSQLiteStatement.bindLong(2, debugDumpEntity.count);
        String lightingCondition = debugDumpEntity.lightingCondition;
        if (lightingCondition == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, lightingCondition);
        }
        String androidVersion = debugDumpEntity.androidVersion;
        if (androidVersion == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, androidVersion);
        }
        String qr = debugDumpEntity.qr;
        if (qr == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, qr);
        }
        String phone = debugDumpEntity.phone;
        if (phone == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, phone);
        }
        String tagSet = debugDumpEntity.tagSet;
        if (tagSet == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, tagSet);
        }
        String surfaceType = debugDumpEntity.surfaceType;
        if (surfaceType == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, surfaceType);
        }
        String tagType = debugDumpEntity.tagType;
        if (tagType == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, tagType);
        }
        String sheetId = debugDumpEntity.sheetId;
        if (sheetId == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, sheetId);
        }
        // finalResult binds at 11, between sheetID and printerr, as the SQL column list orders
        // them; the constructor call in getAll takes it later, and each of the two orders must be
        // kept as it is.
        String finalResult = debugDumpEntity.finalResult;
        if (finalResult == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, finalResult);
        }
        String printer = debugDumpEntity.printer;
        if (printer == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, printer);
        }
        String paperType = debugDumpEntity.paperType;
        if (paperType == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, paperType);
        }
        String background = debugDumpEntity.background;
        if (background == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, background);
        }
        // Fills the last placeholder, 15, which matches the fifteenth '?' in createQuery.
        String testerName = debugDumpEntity.testerName;
        if (testerName == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, testerName);
        }
    }
}
