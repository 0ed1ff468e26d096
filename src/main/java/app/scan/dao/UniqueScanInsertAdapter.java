package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import entity.DebugDumpRow;

import app.serial.d_2;

import app.database.e;

/**
 * Binds one DebugDumpRow to a single insert into UniqueScanInfo, using the same columns as
 * DuplicateScanInsertAdapter.
 */
public final class UniqueScanInsertAdapter extends d_2 {

    public UniqueScanInsertAdapter(DebugDumpsDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        // Column names, including printerr and backgroundd, must match what getAll reads. OR ABORT
        // makes a constraint conflict fail this insert.
        return "INSERT OR ABORT INTO `UniqueScanInfo` (`scan_id`,`count`,`lightingCondition`,`androidVersion`,`qr`,`phone`,`tagSet`,`surfaceType`,`tagType`,`sheetID`,`finalResult`,`printerr`,`paperType`,`backgroundd`,`testerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(e supportSQLiteStatement, Object o) {
        DebugDumpRow debugDumpRow = (DebugDumpRow) o;
        String str = debugDumpRow.scanId;
        // A null text field goes to D0 and a present one goes to D, so D never receives a null.
        if (str == null) {
            supportSQLiteStatement.D0(1);
        } else {
            supportSQLiteStatement.D(1, str);
        }
        // count is bound with no null branch, unlike the text fields.
        supportSQLiteStatement.a0(2, debugDumpRow.count);
        String str2 = debugDumpRow.lightingCondition;
        if (str2 == null) {
            supportSQLiteStatement.D0(3);
        } else {
            supportSQLiteStatement.D(3, str2);
        }
        String str3 = debugDumpRow.androidVersion;
        if (str3 == null) {
            supportSQLiteStatement.D0(4);
        } else {
            supportSQLiteStatement.D(4, str3);
        }
        String str4 = debugDumpRow.qr;
        if (str4 == null) {
            supportSQLiteStatement.D0(5);
        } else {
            supportSQLiteStatement.D(5, str4);
        }
        String str5 = debugDumpRow.phone;
        if (str5 == null) {
            supportSQLiteStatement.D0(6);
        } else {
            supportSQLiteStatement.D(6, str5);
        }
        String str6 = debugDumpRow.tagSet;
        if (str6 == null) {
            supportSQLiteStatement.D0(7);
        } else {
            supportSQLiteStatement.D(7, str6);
        }
        String str7 = debugDumpRow.surfaceType;
        if (str7 == null) {
            supportSQLiteStatement.D0(8);
        } else {
            supportSQLiteStatement.D(8, str7);
        }
        String str8 = debugDumpRow.tagType;
        if (str8 == null) {
            supportSQLiteStatement.D0(9);
        } else {
            supportSQLiteStatement.D(9, str8);
        }
        String str9 = debugDumpRow.sheetId;
        if (str9 == null) {
            supportSQLiteStatement.D0(10);
        } else {
            supportSQLiteStatement.D(10, str9);
        }
        String str10 = debugDumpRow.finalResult;
        if (str10 == null) {
            supportSQLiteStatement.D0(11);
        } else {
            supportSQLiteStatement.D(11, str10);
        }
        String str11 = debugDumpRow.printer;
        if (str11 == null) {
            supportSQLiteStatement.D0(12);
        } else {
            supportSQLiteStatement.D(12, str11);
        }
        String str12 = debugDumpRow.paperType;
        if (str12 == null) {
            supportSQLiteStatement.D0(13);
        } else {
            supportSQLiteStatement.D(13, str12);
        }
        String str13 = debugDumpRow.background;
        if (str13 == null) {
            supportSQLiteStatement.D0(14);
        } else {
            supportSQLiteStatement.D(14, str13);
        }
        String str14 = debugDumpRow.testerName;
        if (str14 == null) {
            supportSQLiteStatement.D0(15);
        } else {
            supportSQLiteStatement.D(15, str14);
        }
    }
}
