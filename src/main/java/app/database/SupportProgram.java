package app.database;

import java.io.Closeable;

/**
 * Argument binders for a compiled statement. Each method sets the value at parameter position index.
 */
public interface SupportProgram extends Closeable {

    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
