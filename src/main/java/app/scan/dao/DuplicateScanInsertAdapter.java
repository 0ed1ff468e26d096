package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import entity.DebugDumpEntity;

import app.serial.d_2;

import app.database.e;

/**
 * Binds one DebugDumpEntity to a single insert into DuplicateScanInfo. UniqueScanInsertAdapter
 * does the same with DebugDumpRow for UniqueScanInfo.
 */
public final class DuplicateScanInsertAdapter extends d_2 {

    public DuplicateScanInsertAdapter(DebugDumpsDatabase database) {
        super(database);
    }

    @Override
    public final String b() {
        // Column names, including printerr and backgroundd, must match the names getAll reads
        // back. With OR ABORT, a constraint conflict fails this insert.
        return "INSERT OR ABORT INTO `DuplicateScanInfo` (`scan_id`,`count`,`lightingCondition`,`androidVersion`,`qr`,`phone`,`tagSet`,`surfaceType`,`tagType`,`sheetID`,`finalResult`,`printerr`,`paperType`,`backgroundd`,`testerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(e supportSQLiteStatement, Object object) {
        DebugDumpEntity debugDumpEntity = (DebugDumpEntity) object;
        String str = debugDumpEntity.scanId;
        // Each text field goes to D0 when null and to D otherwise, so D never receives a null.
        if (str == null) {
            supportSQLiteStatement.D0(1);
        } else {
            supportSQLiteStatement.D(1, str);
        }
        // count has no null branch, unlike the text fields around it.
        supportSQLiteStatement.a0(2, debugDumpEntity.count);
        String str2 = debugDumpEntity.lightingCondition;
        if (str2 == null) {
            supportSQLiteStatement.D0(3);
        } else {
            supportSQLiteStatement.D(3, str2);
        }
        String str3 = debugDumpEntity.androidVersion;
        if (str3 == null) {
            supportSQLiteStatement.D0(4);
        } else {
            supportSQLiteStatement.D(4, str3);
        }
        String str4 = debugDumpEntity.qr;
        if (str4 == null) {
            supportSQLiteStatement.D0(5);
        } else {
            supportSQLiteStatement.D(5, str4);
        }
        String str5 = debugDumpEntity.phone;
        if (str5 == null) {
            supportSQLiteStatement.D0(6);
        } else {
            supportSQLiteStatement.D(6, str5);
        }
        String str6 = debugDumpEntity.tagSet;
        if (str6 == null) {
            supportSQLiteStatement.D0(7);
        } else {
            supportSQLiteStatement.D(7, str6);
        }
        String str7 = debugDumpEntity.surfaceType;
        if (str7 == null) {
            supportSQLiteStatement.D0(8);
        } else {
            supportSQLiteStatement.D(8, str7);
        }
        String str8 = debugDumpEntity.tagType;
        if (str8 == null) {
            supportSQLiteStatement.D0(9);
        } else {
            supportSQLiteStatement.D(9, str8);
        }
        String str9 = debugDumpEntity.sheetId;
        if (str9 == null) {
            supportSQLiteStatement.D0(10);
        } else {
            supportSQLiteStatement.D(10, str9);
        }
        String str10 = debugDumpEntity.finalResult;
        if (str10 == null) {
            supportSQLiteStatement.D0(11);
        } else {
            supportSQLiteStatement.D(11, str10);
        }
        String str11 = debugDumpEntity.printer;
        if (str11 == null) {
            supportSQLiteStatement.D0(12);
        } else {
            supportSQLiteStatement.D(12, str11);
        }
        String str12 = debugDumpEntity.paperType;
        if (str12 == null) {
            supportSQLiteStatement.D0(13);
        } else {
            supportSQLiteStatement.D(13, str12);
        }
        String str13 = debugDumpEntity.background;
        if (str13 == null) {
            supportSQLiteStatement.D0(14);
        } else {
            supportSQLiteStatement.D(14, str13);
        }
        String str14 = debugDumpEntity.testerName;
        if (str14 == null) {
            supportSQLiteStatement.D0(15);
        } else {
            supportSQLiteStatement.D(15, str14);
        }
    }
}
