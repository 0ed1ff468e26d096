package app.scan.dao;

import co.garvitia.checko.debugdumpsdatabase.DebugDumpsDatabase;

import co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one DebugDumpEntity to a single insert into DuplicateScanInfo. UniqueScanInsertAdapter
 * does the same with DebugDumpRow for UniqueScanInfo.
 */
public final class DuplicateScanInsertAdapter extends EntityInsertionAdapter<DuplicateScanInfo> {

    public DuplicateScanInsertAdapter(DebugDumpsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Column names, including printerr and backgroundd, must match the names getAll reads
        // back. With OR ABORT, a constraint conflict fails this insert.
        return "INSERT OR ABORT INTO `DuplicateScanInfo` (`scan_id`,`count`,`lightingCondition`,`androidVersion`,`qr`,`phone`,`tagSet`,`surfaceType`,`tagType`,`sheetID`,`finalResult`,`printerr`,`paperType`,`backgroundd`,`testerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, DuplicateScanInfo debugDumpEntity) {
        String str = debugDumpEntity.scanId;
        // Each text field goes to D0 when null and to D otherwise, so D never receives a null.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // count has no null branch, unlike the text fields around it.
        supportSQLiteStatement.bindLong(2, debugDumpEntity.count);
        String str2 = debugDumpEntity.lightingCondition;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        String str3 = debugDumpEntity.androidVersion;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str3);
        }
        String str4 = debugDumpEntity.qr;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str4);
        }
        String str5 = debugDumpEntity.phone;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str5);
        }
        String str6 = debugDumpEntity.tagSet;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str6);
        }
        String str7 = debugDumpEntity.surfaceType;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str7);
        }
        String str8 = debugDumpEntity.tagType;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str8);
        }
        String str9 = debugDumpEntity.sheetId;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str9);
        }
        String str10 = debugDumpEntity.finalResult;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str10);
        }
        String str11 = debugDumpEntity.printer;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str11);
        }
        String str12 = debugDumpEntity.paperType;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str12);
        }
        String str13 = debugDumpEntity.background;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, str13);
        }
        String str14 = debugDumpEntity.testerName;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str14);
        }
    }
}
