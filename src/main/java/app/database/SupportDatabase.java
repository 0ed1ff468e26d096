/*
 * Declares the database operations a caller works with: transactions, plain and argument-bound
 * SQL, compiled statements and cursor queries, plus path, version, lock and open-state checks.
 * Being Closeable, it can be released with try-with-resources.
 */
package app.database;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {

    List<Pair<String, String>> getAttachedDbs();

    void beginTransaction();

    String getPath();

    SupportStatement compileStatement(String sql);

    void closeDatabase();

    Cursor query(SupportQuery query);

    void execSQL(String sql) throws SQLException;

    void endTransaction();

    void setTransactionSuccessful();

    int getVersion();

    boolean inTransaction();

    boolean isOpen();

    boolean isDbLockedByCurrentThread();

    void execSQLWithArgs(String sql, Object[] bindArgs) throws SQLException;
}
