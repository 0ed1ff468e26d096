package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one DebugDumpRow to a single insert into UniqueScanInfo, using the same columns as
 * DuplicateScanInsertAdapter.
 */
public final class UniqueScanInsertAdapter extends EntityInsertionAdapter<UniqueScanInfo> {

    public UniqueScanInsertAdapter(DebugDumpsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Column names, including printerr and backgroundd, must match what getAll reads. OR ABORT
        // makes a constraint conflict fail this insert.
        return "INSERT OR ABORT INTO `UniqueScanInfo` (`scan_id`,`count`,`lightingCondition`,`androidVersion`,`qr`,`phone`,`tagSet`,`surfaceType`,`tagType`,`sheetID`,`finalResult`,`printerr`,`paperType`,`backgroundd`,`testerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, UniqueScanInfo debugDumpRow) {
        String str = debugDumpRow.scanId;
        // A null text field goes to D0 and a present one goes to D, so D never receives a null.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // count is bound with no null branch, unlike the text fields.
        supportSQLiteStatement.bindLong(2, debugDumpRow.count);
        String str2 = debugDumpRow.lightingCondition;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        String str3 = debugDumpRow.androidVersion;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str3);
        }
        String str4 = debugDumpRow.qr;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str4);
        }
        String str5 = debugDumpRow.phone;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str5);
        }
        String str6 = debugDumpRow.tagSet;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str6);
        }
        String str7 = debugDumpRow.surfaceType;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str7);
        }
        String str8 = debugDumpRow.tagType;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str8);
        }
        String str9 = debugDumpRow.sheetId;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str9);
        }
        String str10 = debugDumpRow.finalResult;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str10);
        }
        String str11 = debugDumpRow.printer;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str11);
        }
        String str12 = debugDumpRow.paperType;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str12);
        }
        String str13 = debugDumpRow.background;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str13);
        }
        String str14 = debugDumpRow.testerName;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str14);
        }
    }
}
