/*
 * Implements HistoryDao over a RoomDatabase. Insert and update each use a statement adapter, and
 * both fill the first nine placeholders through bindColumns. Each write runs in its own
 * transaction. Both reads use one cursor helper. Column names differ from field names: title is
 * result, text is code, time is timestamp, and base64Image1/2/HD hold the image paths.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import history.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;

  private final EntityDeletionOrUpdateAdapter<HistoryEntry> __updateAdapterOfHistoryEntry;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new row id. An entry with id
        // 7 is inserted as 7, and aborts if row 7 exists.
        return "INSERT OR ABORT INTO `history` (`id`,`title`,`text`,`date`,`time`,`threedresult`,`base64Image1`,`base64Image2`,`base64ImageHD`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfHistoryEntry = new EntityDeletionOrUpdateAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // The SET clause writes id too, and the WHERE uses the tenth placeholder.
        return "UPDATE OR ABORT `history` SET `id` = ?,`title` = ?,`text` = ?,`date` = ?,`time` = ?,`threedresult` = ?,`base64Image1` = ?,`base64Image2` = ?,`base64ImageHD` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        bindColumns(stmt, value);
        // The tenth placeholder binds the same id, so the row is found by its current id. No row
        // with that id means nothing changes.
        stmt.bindLong(10, value.id);
      }
    };
  }

  private static void bindColumns(SupportSQLiteStatement stmt, HistoryEntry value) {
    stmt.bindLong(1, value.id);
    // The title column stores result and the text column stores code.
    bindText(stmt, 2, value.result);
    bindText(stmt, 3, value.code);
    stmt.bindLong(4, value.date);
    stmt.bindLong(5, value.timestamp);
    bindText(stmt, 6, value.threedresult);
    // base64Image1 stores a file path, and getPendingUploads tests whether it is NULL.
    bindText(stmt, 7, value.firstImagePath);
    bindText(stmt, 8, value.secondImagePath);
    bindText(stmt, 9, value.hdImagePath);
  }

  /**
   * A null value becomes SQL NULL through bindNull, and any other value is bound as text.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final HistoryEntry historyEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntry.insert(historyEntry);
      // Marked successful only when the insert returns. An ABORT on a duplicate id throws past
      // this line, so endTransaction rolls back and the exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HistoryEntry historyEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed is not returned to the caller.
      __updateAdapterOfHistoryEntry.handle(historyEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryEntry> getAll() {
    return query("SELECT * FROM history");
  }

  @Override
  public List<HistoryEntry> getPendingUploads() {
    return query("SELECT * FROM history WHERE base64Image1 IS NOT NULL");
  }

  private List<HistoryEntry> query(final String _sql) {
    // Takes no arguments, since both queries are fixed strings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws when a column is missing, so a changed table shape fails here instead of reading
      // wrong columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfThreedresult = CursorUtil.getColumnIndexOrThrow(_cursor, "threedresult");
      final int _cursorIndexOfBase64Image1 = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image1");
      final int _cursorIndexOfBase64Image2 = CursorUtil.getColumnIndexOrThrow(_cursor, "base64Image2");
      final int _cursorIndexOfBase64ImageHD = CursorUtil.getColumnIndexOrThrow(_cursor, "base64ImageHD");
      final List<HistoryEntry> _result = new ArrayList<HistoryEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryEntry _item = new HistoryEntry();
        // The id is read as an int, while the write side binds it as a long.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // A text column holding NULL is kept as null instead of being read as a string.
        _item.result = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _item.code = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTime);
        _item.threedresult = _cursor.isNull(_cursorIndexOfThreedresult) ? null : _cursor.getString(_cursorIndexOfThreedresult);
        _item.firstImagePath = _cursor.isNull(_cursorIndexOfBase64Image1) ? null : _cursor.getString(_cursorIndexOfBase64Image1);
        _item.secondImagePath = _cursor.isNull(_cursorIndexOfBase64Image2) ? null : _cursor.getString(_cursorIndexOfBase64Image2);
        _item.hdImagePath = _cursor.isNull(_cursorIndexOfBase64ImageHD) ? null : _cursor.getString(_cursorIndexOfBase64ImageHD);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor is closed and the pooled statement is
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
