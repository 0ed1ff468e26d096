/*
 * Implements the abstract scan database for Room. When the builder builds, Room calls
 * createOpenHelper, whose delegate creates the two scan tables on a new file, checks their schema
 * on open, and records the open database before running the builder's callbacks. The invalidation
 * tracker watches both tables so that observers learn of changes. clearAllTables empties them in
 * one transaction. The two DAO getters lazily create and cache one instance each, guarded by this
 * object's lock.
 */
package co.garvitia.checko.debugdumpsdatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.scan.dao.DuplicateScanDao;
import app.scan.dao.DuplicateScanDaoImpl;
import app.scan.dao.UniqueScanDao;
import app.scan.dao.UniqueScanDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DebugDumpsDatabase_Impl extends DebugDumpsDatabase {
  /**
   * Cached unique-scan DAO, set on the first call to uniqueScanDao. It is volatile so the unlocked
   * read sees a fully built instance.
   */
  public volatile UniqueScanDaoImpl _uniqueScanDao;

  /**
   * Cached duplicate-scan DAO, filled the same way by duplicateScanDao.
   */
  public volatile DuplicateScanDaoImpl _duplicateScanDao;

  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. The first hash passed after the delegate equals the
    // one written into room_master_table below, which lets a later open detect a changed schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Runs only when the file is first created. scan_id is the text primary key and count is a
        // required integer; every other column is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UniqueScanInfo` (`scan_id` TEXT NOT NULL, `count` INTEGER NOT NULL, `lightingCondition` TEXT, `androidVersion` TEXT, `qr` TEXT, `phone` TEXT, `tagSet` TEXT, `surfaceType` TEXT, `tagType` TEXT, `sheetID` TEXT, `finalResult` TEXT, `printerr` TEXT, `paperType` TEXT, `backgroundd` TEXT, `testerName` TEXT, PRIMARY KEY(`scan_id`))");
        // This unique index rejects a second UniqueScanInfo row with the same non-null qr, while
        // SQLite still lets several rows have a NULL qr.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UniqueScanInfo_qr` ON `UniqueScanInfo` (`qr`)");
        // Same columns as UniqueScanInfo but with no index on qr, so repeated qr values are
        // allowed here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DuplicateScanInfo` (`scan_id` TEXT NOT NULL, `count` INTEGER NOT NULL, `lightingCondition` TEXT, `androidVersion` TEXT, `qr` TEXT, `phone` TEXT, `tagSet` TEXT, `surfaceType` TEXT, `tagType` TEXT, `sheetID` TEXT, `finalResult` TEXT, `printerr` TEXT, `paperType` TEXT, `backgroundd` TEXT, `testerName` TEXT, PRIMARY KEY(`scan_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so that later opens can compare the on-disk schema with what
        // this class expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29ee560eaa544d32b6d8efaec57b7473')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Used for destructive migration. It drops only the two data tables and then notifies each
        // registered callback.
        _db.execSQL("DROP TABLE IF EXISTS `UniqueScanInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `DuplicateScanInfo`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        // Forwards creation to the callbacks added on the builder, including the empty one from
        // getInstance.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set before the user callbacks
        // run, so any query a callback makes finds the database ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
        // Builds the expected shape of UniqueScanInfo and compares it with what TableInfo.read
        // finds on disk. Each Column takes a name, a type, a not-null flag, a primary-key position
        // and a default. scan_id has position 1, as the first key column; 0 marks the columns
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsUniqueScanInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsUniqueScanInfo.put("scan_id", new TableInfo.Column("scan_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("lightingCondition", new TableInfo.Column("lightingCondition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("androidVersion", new TableInfo.Column("androidVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("qr", new TableInfo.Column("qr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("tagSet", new TableInfo.Column("tagSet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("surfaceType", new TableInfo.Column("surfaceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("tagType", new TableInfo.Column("tagType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("sheetID", new TableInfo.Column("sheetID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("finalResult", new TableInfo.Column("finalResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("printerr", new TableInfo.Column("printerr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("paperType", new TableInfo.Column("paperType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("backgroundd", new TableInfo.Column("backgroundd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniqueScanInfo.put("testerName", new TableInfo.Column("testerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUniqueScanInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUniqueScanInfo = new HashSet<TableInfo.Index>(1);
        // Expected index: unique, on qr alone, ascending. It must match the index built in
        // createAllTables or validation fails.
        _indicesUniqueScanInfo.add(new TableInfo.Index("index_UniqueScanInfo_qr", true, Arrays.asList("qr"), Arrays.asList("ASC")));
        final TableInfo _infoUniqueScanInfo = new TableInfo("UniqueScanInfo", _columnsUniqueScanInfo, _foreignKeysUniqueScanInfo, _indicesUniqueScanInfo);
        final TableInfo _existingUniqueScanInfo = TableInfo.read(_db, "UniqueScanInfo");
        // A mismatch returns an invalid result whose message lists the expected and the found
        // schema, and opening the database then fails with that message.
        if (! _infoUniqueScanInfo.equals(_existingUniqueScanInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UniqueScanInfo(co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo).\n"
                  + " Expected:\n" + _infoUniqueScanInfo + "\n"
                  + " Found:\n" + _existingUniqueScanInfo);
        }
        // The same check for DuplicateScanInfo, expected here with no indices.
        final HashMap<String, TableInfo.Column> _columnsDuplicateScanInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsDuplicateScanInfo.put("scan_id", new TableInfo.Column("scan_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("lightingCondition", new TableInfo.Column("lightingCondition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("androidVersion", new TableInfo.Column("androidVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("qr", new TableInfo.Column("qr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("tagSet", new TableInfo.Column("tagSet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("surfaceType", new TableInfo.Column("surfaceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("tagType", new TableInfo.Column("tagType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("sheetID", new TableInfo.Column("sheetID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("finalResult", new TableInfo.Column("finalResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("printerr", new TableInfo.Column("printerr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("paperType", new TableInfo.Column("paperType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("backgroundd", new TableInfo.Column("backgroundd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateScanInfo.put("testerName", new TableInfo.Column("testerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDuplicateScanInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDuplicateScanInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDuplicateScanInfo = new TableInfo("DuplicateScanInfo", _columnsDuplicateScanInfo, _foreignKeysDuplicateScanInfo, _indicesDuplicateScanInfo);
        final TableInfo _existingDuplicateScanInfo = TableInfo.read(_db, "DuplicateScanInfo");
        if (! _infoDuplicateScanInfo.equals(_existingDuplicateScanInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DuplicateScanInfo(co.garvitia.checko.debugdumpsdatabase.tables.DuplicateScanInfo).\n"
                  + " Expected:\n" + _infoDuplicateScanInfo + "\n"
                  + " Found:\n" + _existingDuplicateScanInfo);
        }
        // Both tables matched the expected schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "29ee560eaa544d32b6d8efaec57b7473", "55d142d8d0a798d607102f50855b3366");
    // Wraps the delegate in an open-helper configuration that uses the database name from the
    // builder. The factory configured on the builder then creates the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables or views, so both maps are empty. The tracker watches
    // only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UniqueScanInfo","DuplicateScanInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, as getInstance does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so the tables are emptied together or, if one
      // statement fails, neither change is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UniqueScanInfo`");
      _db.execSQL("DELETE FROM `DuplicateScanInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM give back file space. VACUUM
      // is skipped while an outer transaction is still open, because SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs type converters, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UniqueScanDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DuplicateScanDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // At version 1 there are no auto-migration specs or auto-migrations, so this method and the
    // next return empty collections.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public final DuplicateScanDao duplicateScanDao() {
    // Lazy double-checked creation: the first caller builds the DAO while holding this database's
    // monitor, and later callers return the cached instance without locking.
    if (_duplicateScanDao != null) {
      return _duplicateScanDao;
    } else {
      synchronized(this) {
        if(_duplicateScanDao == null) {
          _duplicateScanDao = new DuplicateScanDaoImpl(this);
        }
        return _duplicateScanDao;
      }
    }
  }

  @Override
  public final UniqueScanDao uniqueScanDao() {
    // Same pattern for the unique-scan DAO. Both getters lock on this object, so their first calls
    // run one at a time.
    if (_uniqueScanDao != null) {
      return _uniqueScanDao;
    } else {
      synchronized(this) {
        if(_uniqueScanDao == null) {
          _uniqueScanDao = new UniqueScanDaoImpl(this);
        }
        return _uniqueScanDao;
      }
    }
  }
}
