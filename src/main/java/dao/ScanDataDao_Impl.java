/*
 * Stores and removes scan records in two Room tables: scandata, which holds ScanRequest rows, and
 * scaninformationtobeuploaded, which holds PendingScanRow rows. The constructor builds, for each
 * table, one insertion adapter and one shared delete statement over the same RoomDatabase. The
 * private helpers insert, delete, count and next wrap those in the database's transaction and
 * cursor handling, so each public method is a single call or a mapping from a cursor to an object.
 * Callers read rows one at a time by offset and remove them by their key.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.requests.ScanRequest;

import entity.PendingScanRow;

public final class ScanDataDao_Impl implements ScanDataDao {
  /**
   * The database that every adapter, statement and query here is bound to, and whose transactions
   * the helpers open and close.
   */
  private final RoomDatabase __db;

  /**
   * Its query is INSERT OR REPLACE, so inserting a scan whose scan_id already exists overwrites
   * that row instead of adding a second one.
   */
  private final EntityInsertionAdapter<ScanRequest> __insertionAdapterOfScanRequest;

  private final EntityInsertionAdapter<PendingScanRow> __insertionAdapterOfPendingScanRow;

  /**
   * A SharedSQLiteStatement keeps one compiled statement for reuse, so each use must acquire it
   * and later release it, as delete does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteScanRequest;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingScanRow;

  public ScanDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanRequest = new EntityInsertionAdapter<ScanRequest>(__db) {
      @Override
      public String createQuery() {
        // The statement has 25 columns and 25 placeholders, and their order must match the values
        // array in bind.
        return "INSERT OR REPLACE INTO `scandata` (`scan_id`,`android_id`,`alphanumeric_key`,`scan_status`,`online_matching`,`latitude`,`longitude`,`location_type`,`confirm_screen`,`app`,`manufacturer`,`model_no`,`os`,`timestamp`,`time_taken_to_scan`,`timeout`,`threeddetection`,`user_name`,`phone_number`,`postal_code`,`city`,`district`,`state`,`country`,`final_result`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanRequest value) {
        // The array follows the column list position by position (tagId fills alphanumeric_key).
        // Entry i binds to placeholder i + 1 because SQLite parameters start at 1: values[0]
        // scanId goes to ?1 scan_id, and values[24] finalResult goes to ?25 final_result.
        String[] values = {value.scanId, value.androidId, value.tagId, value.scanStatus, value.onlineMatching, value.latitude,
            value.longitude, value.locationType, value.confirmScreen, value.app, value.manufacturer, value.modelNo, value.os,
            value.timestamp, value.timeTakenToScan, value.timeout, value.threeDDetection, value.userName, value.phoneNumber,
            value.postalCode, value.city, value.district, value.state, value.country, value.finalResult};
        for (int _i = 0; _i < values.length; _i++) {
          bindText(stmt, _i + 1, values[_i]);
        }
      }
    };
    this.__insertionAdapterOfPendingScanRow = new EntityInsertionAdapter<PendingScanRow>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `scaninformationtobeuploaded` (`scan_info_id`,`preview_image_1_filename`,`preview_image_2_filename`,`threed_hd_image1_filename`,`threed_hd_image2_filename`,`nonflash_hd_image_filename`,`p1`,`p2`,`t1`,`t2`,`nf`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingScanRow value) {
        // Strings go through bindText so that a null field is stored as SQL NULL, while the int
        // fields are bound as longs.
        bindText(stmt, 1, value.scanInfoId);
        bindText(stmt, 2, value.preview1Name);
        bindText(stmt, 3, value.preview2Name);
        bindText(stmt, 4, value.threeD1Name);
        bindText(stmt, 5, value.threeD2Name);
        bindText(stmt, 6, value.nonFlashHdName);
        stmt.bindLong(7, value.p1);
        stmt.bindLong(8, value.p2);
        stmt.bindLong(9, value.t1);
        stmt.bindLong(10, value.t2);
        stmt.bindLong(11, value.nf);
      }
    };
    this.__preparedStmtOfDeleteScanRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM scandata WHERE scan_id = ?";
      }
    };
    this.__preparedStmtOfDeletePendingScanRow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM scaninformationtobeuploaded WHERE scan_info_id = ?";
      }
    };
  }

  /**
   * Binds NULL for a null value and the string otherwise, so callers need no null checks before
   * bindString.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * getColumnIndexOrThrow throws when the column is absent, so a renamed or dropped column fails
   * at read time. An SQL NULL is returned as Java null.
   */
  private static String text(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  /**
   * assertNotSuspendingTransaction guards against being called inside a coroutine transaction.
   * setTransactionSuccessful is reached only when adapter.insert returns normally; otherwise
   * endTransaction rolls the insert back.
   */
  private <T> void insert(EntityInsertionAdapter<T> adapter, T entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      adapter.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The release in the finally block returns the shared statement even when the delete throws. A
   * null key binds NULL, and because "= NULL" matches no row, deleting with a null key removes
   * nothing.
   */
  private void delete(SharedSQLiteStatement statement, String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    bindText(_stmt, 1, key);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * COUNT(*) always yields exactly one row, so the fallback of 0 only covers a cursor that
   * unexpectedly has no rows.
   */
  private int count(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the single OFFSET argument and returns the open cursor. The caller must close that
   * cursor and release the statement.
   */
  private Cursor next(RoomSQLiteQuery _statement, int skipped) {
    _statement.bindLong(1, skipped);
    __db.assertNotSuspendingTransaction();
    return DBUtil.query(__db, _statement, false, null);
  }

  @Override
  public void insertScanRequest(final ScanRequest scanRequest) {
    insert(__insertionAdapterOfScanRequest, scanRequest);
  }

  @Override
  public int getScanRequestCount() {
    return count("SELECT COUNT(*) FROM scandata");
  }

  @Override
  public ScanRequest getNextScanRequest(final int skipped) {
    // LIMIT 1 OFFSET skipped returns at most one row, the one after the first skipped rows. For
    // example, with 5 rows, skipped = 2 gives the third row, and skipped = 5 gives none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM scandata LIMIT 1 OFFSET ?", 1);
    final Cursor _cursor = next(_statement, skipped);
    try {
      // An empty table, or an offset at or past the row count, gives null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // The constructor takes 24 values, one for every column except timeout, which is assigned to
      // the field just below.
      final ScanRequest _result = new ScanRequest(text(_cursor, "scan_id"),
          text(_cursor, "android_id"), text(_cursor, "alphanumeric_key"),
          text(_cursor, "scan_status"), text(_cursor, "online_matching"),
          text(_cursor, "latitude"), text(_cursor, "longitude"), text(_cursor, "location_type"),
          text(_cursor, "confirm_screen"), text(_cursor, "app"), text(_cursor, "manufacturer"),
          text(_cursor, "model_no"), text(_cursor, "os"), text(_cursor, "timestamp"),
          text(_cursor, "time_taken_to_scan"), text(_cursor, "threeddetection"),
          text(_cursor, "user_name"), text(_cursor, "phone_number"), text(_cursor, "postal_code"),
          text(_cursor, "city"), text(_cursor, "district"), text(_cursor, "state"),
          text(_cursor, "country"), text(_cursor, "final_result"));
      _result.timeout = text(_cursor, "timeout");
      return _result;
    } finally {
      // Runs on the null return path too, so the cursor is always closed and the query returned to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteScanRequest(final String scanId) {
    delete(__preparedStmtOfDeleteScanRequest, scanId);
  }

  @Override
  public void insertPendingScanRow(final PendingScanRow pendingScanRow) {
    insert(__insertionAdapterOfPendingScanRow, pendingScanRow);
  }

  @Override
  public int getPendingScanRowCount() {
    return count("SELECT COUNT(*) FROM scaninformationtobeuploaded");
  }

  @Override
  public PendingScanRow getNextPendingScanRow(final int skipped) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM scaninformationtobeuploaded LIMIT 1 OFFSET ?", 1);
    final Cursor _cursor = next(_statement, skipped);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final PendingScanRow _result = new PendingScanRow();
      _result.scanInfoId = text(_cursor, "scan_info_id");
      _result.preview1Name = text(_cursor, "preview_image_1_filename");
      _result.preview2Name = text(_cursor, "preview_image_2_filename");
      _result.threeD1Name = text(_cursor, "threed_hd_image1_filename");
      _result.threeD2Name = text(_cursor, "threed_hd_image2_filename");
      _result.nonFlashHdName = text(_cursor, "nonflash_hd_image_filename");
      // The five int columns are read without a null check, unlike the text columns read through
      // text.
      _result.p1 = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "p1"));
      _result.p2 = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "p2"));
      _result.t1 = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "t1"));
      _result.t2 = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "t2"));
      _result.nf = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "nf"));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deletePendingScanRow(final String scanInfoId) {
    delete(__preparedStmtOfDeletePendingScanRow, scanInfoId);
  }
}
