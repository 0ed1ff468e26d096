/*
 * Concrete Room database for ScanDataDB at schema version 3, with two tables, scandata and
 * scaninformationtobeuploaded. createOpenHelper installs a delegate that creates the tables on a
 * new file, drops them on a destructive migration, and after migration compares each table with
 * its expected column set, failing with an expected and found description. The identity hash
 * written to room_master_table lets the open helper detect a file whose schema no longer matches.
 * clearAllTables empties both tables in one transaction, and getScanDao builds one DAO lazily and
 * shares it.
 */
package co.garvitia.checko.worker.db;

import android.content.Context;

import dao.ScanDataDao;
import dao.ScanDataDao_Impl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanDataDB_Impl extends ScanDataDB {
    // volatile so the unlocked read in getScanDao sees a DAO that was fully built by another
    // thread.
    public volatile ScanDataDao_Impl _scanDataDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 here must equal the target of the last migration in ScanDataDB, or an upgraded
        // file has no migration path to this version.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns must agree with the expected set built in onValidateSchema. final_result is
                // last, the position ALTER TABLE ADD gives it when a version 1 database is
                // upgraded.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `scandata` (`scan_id` TEXT NOT NULL, `android_id` TEXT, `alphanumeric_key` TEXT, `scan_status` TEXT, `online_matching` TEXT, `latitude` TEXT, `longitude` TEXT, `location_type` TEXT, `confirm_screen` TEXT, `app` TEXT, `manufacturer` TEXT, `model_no` TEXT, `os` TEXT, `timestamp` TEXT, `time_taken_to_scan` TEXT, `timeout` TEXT, `threeddetection` TEXT, `user_name` TEXT, `phone_number` TEXT, `postal_code` TEXT, `city` TEXT, `district` TEXT, `state` TEXT, `country` TEXT, `final_result` TEXT, PRIMARY KEY(`scan_id`))");
                // The same eleven columns that Migration2To3 creates, so new and upgraded files
                // pass the same check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `scaninformationtobeuploaded` (`scan_info_id` TEXT NOT NULL, `preview_image_1_filename` TEXT, `preview_image_2_filename` TEXT, `threed_hd_image1_filename` TEXT, `threed_hd_image2_filename` TEXT, `nonflash_hd_image_filename` TEXT, `p1` INTEGER NOT NULL, `p2` INTEGER NOT NULL, `t1` INTEGER NOT NULL, `t2` INTEGER NOT NULL, `nf` INTEGER NOT NULL, PRIMARY KEY(`scan_info_id`))");
                // The row with the fixed id holds the identity hash that is compared, on open,
                // with the first hash passed to RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0b95425df55b54a9e96803e86904e10')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data tables are dropped; room_master_table stays, and the INSERT OR
                // REPLACE in createAllTables overwrites its row afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `scandata`");
                _db.execSQL("DROP TABLE IF EXISTS `scaninformationtobeuploaded`");
                // Registered callbacks hear about the destructive migration after the tables are
                // gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored in mDatabase before the invalidation tracker is set up and before
                // each callback receives it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before the migration steps in ScanDataDB are applied.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 25 matches the 25 scandata columns listed below.
                final HashMap<String, TableInfo.Column> _columnsScandata = new HashMap<String, TableInfo.Column>(25);
                // The fourth argument is 1 only for the primary-key column. The third argument is
                // true exactly where the column is NOT NULL, mirroring the CREATE TABLE statements
                // above.
                _columnsScandata.put("scan_id", new TableInfo.Column("scan_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("android_id", new TableInfo.Column("android_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("alphanumeric_key", new TableInfo.Column("alphanumeric_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("scan_status", new TableInfo.Column("scan_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("online_matching", new TableInfo.Column("online_matching", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("location_type", new TableInfo.Column("location_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("confirm_screen", new TableInfo.Column("confirm_screen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("app", new TableInfo.Column("app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("model_no", new TableInfo.Column("model_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("time_taken_to_scan", new TableInfo.Column("time_taken_to_scan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("timeout", new TableInfo.Column("timeout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("threeddetection", new TableInfo.Column("threeddetection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScandata.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The upgraded column is declared varchar(100), but Column equality compares type
                // affinity, and both that and TEXT resolve to TEXT, so the two match.
                _columnsScandata.put("final_result", new TableInfo.Column("final_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both sets are empty, so a foreign key or index found on the real table makes the
                // check fail.
                final HashSet _foreignKeysScandata = new HashSet<>(0);
                final HashSet _indicesScandata = new HashSet<>(0);
                final TableInfo _infoScandata = new TableInfo("scandata", _columnsScandata, _foreignKeysScandata, _indicesScandata);
                // Reads the table as it exists in the file; columns are matched by name through
                // the map, so their order in the file does not matter.
                final TableInfo _existingScandata = TableInfo.read(_db, "scandata");
                // A mismatch returns an invalid result, which makes opening the database fail with
                // this message.
                if (! _infoScandata.equals(_existingScandata)) {
                    return new RoomOpenHelper.ValidationResult(false, "scandata(co.garvitia.checko.worker.model.ScanData).\n"
                            + " Expected:\n" + _infoScandata + "\n"
                            + " Found:\n" + _existingScandata);
                }
                // Capacity 11 matches the eleven columns below.
                final HashMap<String, TableInfo.Column> _columnsScaninformationtobeuploaded = new HashMap<String, TableInfo.Column>(11);
                _columnsScaninformationtobeuploaded.put("scan_info_id", new TableInfo.Column("scan_info_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("preview_image_1_filename", new TableInfo.Column("preview_image_1_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("preview_image_2_filename", new TableInfo.Column("preview_image_2_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("threed_hd_image1_filename", new TableInfo.Column("threed_hd_image1_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("threed_hd_image2_filename", new TableInfo.Column("threed_hd_image2_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("nonflash_hd_image_filename", new TableInfo.Column("nonflash_hd_image_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("p1", new TableInfo.Column("p1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("p2", new TableInfo.Column("p2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("t1", new TableInfo.Column("t1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("t2", new TableInfo.Column("t2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScaninformationtobeuploaded.put("nf", new TableInfo.Column("nf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysScaninformationtobeuploaded = new HashSet<>(0);
                final HashSet _indicesScaninformationtobeuploaded = new HashSet<>(0);
                final TableInfo _infoScaninformationtobeuploaded = new TableInfo("scaninformationtobeuploaded", _columnsScaninformationtobeuploaded, _foreignKeysScaninformationtobeuploaded, _indicesScaninformationtobeuploaded);
                final TableInfo _existingScaninformationtobeuploaded = TableInfo.read(_db, "scaninformationtobeuploaded");
                // Checked only after scandata passes, so only the first mismatching table is
                // reported.
                if (! _infoScaninformationtobeuploaded.equals(_existingScaninformationtobeuploaded)) {
                    return new RoomOpenHelper.ValidationResult(false, "scaninformationtobeuploaded(co.garvitia.checko.worker.model.ScanInformationToBeUploaded).\n"
                            + " Expected:\n" + _infoScaninformationtobeuploaded + "\n"
                            + " Found:\n" + _existingScaninformationtobeuploaded);
                }
                // Both tables match, so opening proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a0b95425df55b54a9e96803e86904e10", "789312375cd25d5ee8e66ca61a1fc6a6");
        final Context _context = configuration.context;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The file name comes from the configuration, which is scandataDb from
        // ScanDataDB.getInstance, and _openHelper receives the create, upgrade and open events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers are notified of changes to these two tables; there are no shadow tables or
        // views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scandata", "scaninformationtobeuploaded");
    }

    @Override
    public void clearAllTables() {
        // With allowMainThreadQueries set in ScanDataDB.getInstance, this check passes on the main
        // thread too.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction
            // rolls both back, so the tables are never left half cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `scandata`");
            _db.execSQL("DELETE FROM `scaninformationtobeuploaded`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends so the deletes are written out before VACUUM; the
            // returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations exist; every upgrade goes through the manual migrations in
        // ScanDataDB.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters.
        _daoMap.put(ScanDataDao.class, Collections.<Class<?>>emptyList());
        return _daoMap;
    }

    @Override
    public ScanDataDao getScanDao() {
        // Fast path with no lock once the DAO exists.
        if (_scanDataDao != null) {
            return _scanDataDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so that two threads arriving together do not each
                // build a DAO.
                if(_scanDataDao == null) {
                    _scanDataDao = new ScanDataDao_Impl(this);
                }
                return _scanDataDao;
            }
        }
    }
}
