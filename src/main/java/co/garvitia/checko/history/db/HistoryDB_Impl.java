package co.garvitia.checko.history.db;

import dao.HistoryDao;
import dao.HistoryDao_Impl;

import android.content.Context;

import app.serial.g_2;
import app.serial.m_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HistoryDB_Impl extends HistoryDB {
  public volatile HistoryDao_Impl historyDao;

  @Override
  public final k2.b_2 e(h2.b_2 configuration) {
    // Version 2 here matches the target version of MIGRATION_1_2.
    final m_2 _openCallback = new m_2(configuration, new m_2.a_2(2) {
      @Override
      public final void a(l2.a_2 _db) {
        // Creates the full version-2 table in one step. Keep it in step with MIGRATION_1_2 and
        // with the column list checked below.
        _db.C("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `text` TEXT, `date` INTEGER NOT NULL, `time` INTEGER NOT NULL, `threedresult` TEXT, `base64Image1` TEXT, `base64Image2` TEXT, `base64ImageHD` TEXT)");
        _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed after the callback, so changing the schema
        // means changing both.
        _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df11a226344b54b7bff4831cbc89fba')");
      }

      @Override
      public final void b(l2.a_2 _db) {
        // Drops history outright, so every stored row is lost.
        _db.C("DROP TABLE IF EXISTS `history`");
        if (HistoryDB_Impl.this.g != null) {
          for (int _i = 0, _size = HistoryDB_Impl.this.g.size(); _i < _size; _i++) {
            HistoryDB_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c(l2.a_2 _db) {
        if (HistoryDB_Impl.this.g != null) {
          for (int _i = 0, _size = HistoryDB_Impl.this.g.size(); _i < _size; _i++) {
            HistoryDB_Impl.this.g.get(_i).a();
          }
        }
      }

      @Override
      public final void d(l2.a_2 _db) {
        HistoryDB_Impl.this.a = _db;
        HistoryDB_Impl.this.j(_db);
        if (HistoryDB_Impl.this.g != null) {
          for (int _i = 0, _size = HistoryDB_Impl.this.g.size(); _i < _size; _i++) {
            HistoryDB_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      public final void f(l2.a_2 _db) {
        j2.c_2.a(_db);
      }

      @Override
      public final void e() {
      }

      @Override
      public final m_2.b_2 g(l2.a_2 _db) {
        // Nine entries, one per column in the CREATE statement. The first argument is 1 only for
        // id, the primary key. The last is true only for id, date and time, the NOT NULL columns.
        final HashMap _columnsHistory = new HashMap<>(9);
        _columnsHistory.put("id", new j2.d_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsHistory.put("title", new j2.d_2.a_2(0, 1, "title", "TEXT", null, false));
        _columnsHistory.put("text", new j2.d_2.a_2(0, 1, "text", "TEXT", null, false));
        _columnsHistory.put("date", new j2.d_2.a_2(0, 1, "date", "INTEGER", null, true));
        _columnsHistory.put("time", new j2.d_2.a_2(0, 1, "time", "INTEGER", null, true));
        _columnsHistory.put("threedresult", new j2.d_2.a_2(0, 1, "threedresult", "TEXT", null, false));
        _columnsHistory.put("base64Image1", new j2.d_2.a_2(0, 1, "base64Image1", "TEXT", null, false));
        _columnsHistory.put("base64Image2", new j2.d_2.a_2(0, 1, "base64Image2", "TEXT", null, false));
        _columnsHistory.put("base64ImageHD", new j2.d_2.a_2(0, 1, "base64ImageHD", "TEXT", null, false));
        final HashSet _foreignKeysHistory = new HashSet<>(0);
        final HashSet _indicesHistory = new HashSet<>(0);
        final j2.d_2 _infoHistory = new j2.d_2("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final j2.d_2 _existingHistory = j2.d_2.a(_db, "history");
        // Any difference between the expected layout and the stored one returns false, with both
        // layouts in the message.
        if (! _infoHistory.equals(_existingHistory)) {
          return new m_2.b_2("history(co.garvitia.checko.history.model.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory, false);
        }
        return new m_2.b_2(null, true);
      }
    }, "3df11a226344b54b7bff4831cbc89fba", "fb672f651adeb7efaf7b6624c3128f8d");
    final Context _context = configuration.b;
    // A null context fails here with IllegalArgumentException, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final k2.b_2.b_3 _sqliteConfig = new k2.b_2.b_3(_context, configuration.c, _openCallback, false);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public final g_2 d() {
    final HashMap _shadowTables = new HashMap<>(0);
    final HashMap _viewTables = new HashMap<>(0);
    return new g_2(this, _shadowTables, _viewTables, "history");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap _typeConvertersMap = new HashMap<>();
    _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends i2.a_2>> g() {
    final HashSet<Class<? extends i2.a_2>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List f() {
    // No migrations are listed here. MIGRATION_1_2 is added in HistoryDB.getInstance instead.
    return Arrays.asList(new i2.b_2[0]);
  }

  @Override
  public final HistoryDao historyDao() {
    // Because the field is volatile, the unlocked read sees a fully built object. The second check
    // inside the lock stops two threads from each creating one.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDao_Impl(this);
        }
        return historyDao;
      }
    }
  }
}
