package app.database;

import java.io.Closeable;

/**
 * Argument binders for a compiled statement. Each method sets the value at parameter position i.
 */
public interface SupportProgram extends Closeable {

    void bindBlob(int i, byte[] bArr);

    void bindDouble(int i, double d);

    void bindLong(int i, long j);

    void bindNull(int i);

    void bindString(int i, String str);
}
