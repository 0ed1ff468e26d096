package co.garvitia.checko.worker.db;

import android.content.Context;

import dao.ScanDataDao;
import dao.ScanDataDao_Impl;
import app.serial.g_2;
import app.serial.m_2;
import j2.d_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanDataDB_Impl extends ScanDataDB {
    // Volatile so that the unlocked read in getScanDao sees a fully constructed instance.
    public volatile ScanDataDao_Impl _scanDataDao;

    // Builds the open helper that creates, validates and drops the two tables at schema version 3.
    @Override
    public final k2.b_2 e(h2.b_2 configuration) {
        // Version 3 matches the last migration in ScanDataDB, which ends at version 3.
        m_2 _openHelper = new m_2(configuration, new m_2.a_2(3) {
            @Override
            public void a(l2.a_2 _db) {
                // These columns must agree with the expected set built in g(). final_result is
                // last, the position ALTER TABLE ADD gives it when a version 1 database is
                // upgraded.
                _db.C("CREATE TABLE IF NOT EXISTS `scandata` (`scan_id` TEXT NOT NULL, `android_id` TEXT, `alphanumeric_key` TEXT, `scan_status` TEXT, `online_matching` TEXT, `latitude` TEXT, `longitude` TEXT, `location_type` TEXT, `confirm_screen` TEXT, `app` TEXT, `manufacturer` TEXT, `model_no` TEXT, `os` TEXT, `timestamp` TEXT, `time_taken_to_scan` TEXT, `timeout` TEXT, `threeddetection` TEXT, `user_name` TEXT, `phone_number` TEXT, `postal_code` TEXT, `city` TEXT, `district` TEXT, `state` TEXT, `country` TEXT, `final_result` TEXT, PRIMARY KEY(`scan_id`))");
                // Same columns as the table created by the 2-to-3 migration, so fresh and upgraded
                // databases hold the same schema.
                _db.C("CREATE TABLE IF NOT EXISTS `scaninformationtobeuploaded` (`scan_info_id` TEXT NOT NULL, `preview_image_1_filename` TEXT, `preview_image_2_filename` TEXT, `threed_hd_image1_filename` TEXT, `threed_hd_image2_filename` TEXT, `nonflash_hd_image_filename` TEXT, `p1` INTEGER NOT NULL, `p2` INTEGER NOT NULL, `t1` INTEGER NOT NULL, `t2` INTEGER NOT NULL, `nf` INTEGER NOT NULL, PRIMARY KEY(`scan_info_id`))");
                _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash must equal the first hash passed to the open helper below.
                // Change both together when the schema changes.
                _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0b95425df55b54a9e96803e86904e10')");
            }

            @Override
            public void b(l2.a_2 _db) {
                // Both tables are dropped, so every stored scan row is lost.
                _db.C("DROP TABLE IF EXISTS `scandata`");
                _db.C("DROP TABLE IF EXISTS `scaninformationtobeuploaded`");
                if (ScanDataDB_Impl.this.g != null) {
                    for (int _i = 0, _size = ScanDataDB_Impl.this.g.size(); _i < _size; _i++) {
                        ScanDataDB_Impl.this.g.get(_i).getClass();
                    }
                }
            }

            @Override
            public void c(l2.a_2 _db) {
                if (ScanDataDB_Impl.this.g != null) {
                    for (int _i = 0, _size = ScanDataDB_Impl.this.g.size(); _i < _size; _i++) {
                        ScanDataDB_Impl.this.g.get(_i).a();
                    }
                }
            }

            @Override
            public void d(l2.a_2 _db) {
                // The handle is stored in a before j runs and before each entry in g receives it.
                ScanDataDB_Impl.this.a = _db;
                ScanDataDB_Impl.this.j(_db);
                if (ScanDataDB_Impl.this.g != null) {
                    for (int _i = 0, _size = ScanDataDB_Impl.this.g.size(); _i < _size; _i++) {
                        ScanDataDB_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void e() {

            }

            @Override
            public void f(l2.a_2 _db) {
                j2.c_2.a(_db);
            }

            @Override
            public m_2.b_2 g(l2.a_2 _db) {
                // Capacity 25 equals the number of scandata columns.
                final HashMap<String, d_2.a_2> _columnsScandata = new HashMap<String, d_2.a_2>(25);
                // The first argument is 1 only for the primary-key column. The last argument is
                // true exactly where the column is NOT NULL, mirroring the CREATE TABLE statements
                // above.
                _columnsScandata.put("scan_id", new d_2.a_2(1, 1, "scan_id", "TEXT", null, true));
                _columnsScandata.put("android_id", new d_2.a_2(0, 1, "android_id", "TEXT", null, false));
                _columnsScandata.put("alphanumeric_key", new d_2.a_2(0, 1, "alphanumeric_key", "TEXT", null, false));
                _columnsScandata.put("scan_status", new d_2.a_2(0, 1, "scan_status", "TEXT", null, false));
                _columnsScandata.put("online_matching", new d_2.a_2(0, 1, "online_matching", "TEXT", null, false));
                _columnsScandata.put("latitude", new d_2.a_2(0, 1, "latitude", "TEXT", null, false));
                _columnsScandata.put("longitude", new d_2.a_2(0, 1, "longitude", "TEXT", null, false));
                _columnsScandata.put("location_type", new d_2.a_2(0, 1, "location_type", "TEXT", null, false));
                _columnsScandata.put("confirm_screen", new d_2.a_2(0, 1, "confirm_screen", "TEXT", null, false));
                _columnsScandata.put("app", new d_2.a_2(0, 1, "app", "TEXT", null, false));
                _columnsScandata.put("manufacturer", new d_2.a_2(0, 1, "manufacturer", "TEXT", null, false));
                _columnsScandata.put("model_no", new d_2.a_2(0, 1, "model_no", "TEXT", null, false));
                _columnsScandata.put("os", new d_2.a_2(0, 1, "os", "TEXT", null, false));
                _columnsScandata.put("timestamp", new d_2.a_2(0, 1, "timestamp", "TEXT", null, false));
                _columnsScandata.put("time_taken_to_scan", new d_2.a_2(0, 1, "time_taken_to_scan", "TEXT", null, false));
                _columnsScandata.put("timeout", new d_2.a_2(0, 1, "timeout", "TEXT", null, false));
                _columnsScandata.put("threeddetection", new d_2.a_2(0, 1, "threeddetection", "TEXT", null, false));
                _columnsScandata.put("user_name", new d_2.a_2(0, 1, "user_name", "TEXT", null, false));
                _columnsScandata.put("phone_number", new d_2.a_2(0, 1, "phone_number", "TEXT", null, false));
                _columnsScandata.put("postal_code", new d_2.a_2(0, 1, "postal_code", "TEXT", null, false));
                _columnsScandata.put("city", new d_2.a_2(0, 1, "city", "TEXT", null, false));
                _columnsScandata.put("district", new d_2.a_2(0, 1, "district", "TEXT", null, false));
                _columnsScandata.put("state", new d_2.a_2(0, 1, "state", "TEXT", null, false));
                _columnsScandata.put("country", new d_2.a_2(0, 1, "country", "TEXT", null, false));
                _columnsScandata.put("final_result", new d_2.a_2(0, 1, "final_result", "TEXT", null, false));
                final HashSet _foreignKeysScandata = new HashSet<>(0);
                final HashSet _indicesScandata = new HashSet<>(0);
                final d_2 _infoScandata = new d_2("scandata", _columnsScandata, _foreignKeysScandata, _indicesScandata);
                final d_2 _existingScandata = d_2.a(_db, "scandata");
                // A mismatch returns a failing result that quotes both descriptions.
                // scaninformationtobeuploaded is then never checked, so only the first differing
                // table is reported.
                if (! _infoScandata.equals(_existingScandata)) {
                    return new m_2.b_2("scandata(co.garvitia.checko.worker.model.ScanData).\n"
                            + " Expected:\n" + _infoScandata + "\n"
                            + " Found:\n" + _existingScandata, false);
                }
                // Capacity 11 equals the number of columns in this table.
                final HashMap<String, d_2.a_2> _columnsScaninformationtobeuploaded = new HashMap<String, d_2.a_2>(11);
                _columnsScaninformationtobeuploaded.put("scan_info_id", new d_2.a_2(1, 1, "scan_info_id", "TEXT", null, true));
                _columnsScaninformationtobeuploaded.put("preview_image_1_filename", new d_2.a_2(0, 1, "preview_image_1_filename", "TEXT", null, false));
                _columnsScaninformationtobeuploaded.put("preview_image_2_filename", new d_2.a_2(0, 1, "preview_image_2_filename", "TEXT", null, false));
                _columnsScaninformationtobeuploaded.put("threed_hd_image1_filename", new d_2.a_2(0, 1, "threed_hd_image1_filename", "TEXT", null, false));
                _columnsScaninformationtobeuploaded.put("threed_hd_image2_filename", new d_2.a_2(0, 1, "threed_hd_image2_filename", "TEXT", null, false));
                _columnsScaninformationtobeuploaded.put("nonflash_hd_image_filename", new d_2.a_2(0, 1, "nonflash_hd_image_filename", "TEXT", null, false));
                _columnsScaninformationtobeuploaded.put("p1", new d_2.a_2(0, 1, "p1", "INTEGER", null, true));
                _columnsScaninformationtobeuploaded.put("p2", new d_2.a_2(0, 1, "p2", "INTEGER", null, true));
                _columnsScaninformationtobeuploaded.put("t1", new d_2.a_2(0, 1, "t1", "INTEGER", null, true));
                _columnsScaninformationtobeuploaded.put("t2", new d_2.a_2(0, 1, "t2", "INTEGER", null, true));
                _columnsScaninformationtobeuploaded.put("nf", new d_2.a_2(0, 1, "nf", "INTEGER", null, true));
                final HashSet _foreignKeysScaninformationtobeuploaded = new HashSet<>(0);
                final HashSet _indicesScaninformationtobeuploaded = new HashSet<>(0);
                final d_2 _infoScaninformationtobeuploaded = new d_2("scaninformationtobeuploaded", _columnsScaninformationtobeuploaded, _foreignKeysScaninformationtobeuploaded, _indicesScaninformationtobeuploaded);
                final d_2 _existingScaninformationtobeuploaded = d_2.a(_db, "scaninformationtobeuploaded");
                if (! _infoScaninformationtobeuploaded.equals(_existingScaninformationtobeuploaded)) {
                    return new m_2.b_2("scaninformationtobeuploaded(co.garvitia.checko.worker.model.ScanInformationToBeUploaded).\n"
                            + " Expected:\n" + _infoScaninformationtobeuploaded + "\n"
                            + " Found:\n" + _existingScaninformationtobeuploaded, false);
                }
                // Reached only when both tables match.
                return new m_2.b_2(null, true);
            }
        }, "a0b95425df55b54a9e96803e86904e10", "789312375cd25d5ee8e66ca61a1fc6a6");
        final Context _context = configuration.b;
        // This check runs only after the open helper is built. A null context aborts creation.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final k2.b_2.b_3 _sqliteConfig = new k2.b_2.b_3(_context, configuration.c, _openHelper, false);
        final k2.b_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public final g_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Names the same two tables created above.
        return new g_2(this, _shadowTablesMap, _viewTables, "scandata", "scaninformationtobeuploaded");
    }

    @Override
    public final List<i2.b_2> f() {
        // No migrations come from here. Both are added to the builder in ScanDataDB.getInstance.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends i2.a_2>> g() {
        final Set<Class<? extends i2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends i2.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
        _daoMap.put(ScanDataDao.class, Collections.<Class<?>>emptyList());
        return _daoMap;
    }

    @Override
    public ScanDataDao getScanDao() {
        // The fast path skips the lock. The second check under the lock keeps concurrent first
        // callers to a single ScanDataDao_Impl.
        if (_scanDataDao != null) {
            return _scanDataDao;
        } else {
            synchronized(this) {
                if(_scanDataDao == null) {
                    _scanDataDao = new ScanDataDao_Impl(this);
                }
                return _scanDataDao;
            }
        }
    }
}
