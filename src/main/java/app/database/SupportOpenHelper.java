/*
 * Describes how a database is opened. A factory builds a helper from a configuration that carries
 * the context, database name, no-backup flag and a lifecycle callback. The callback fixes the
 * schema version and supplies the configure, create, upgrade, downgrade and open steps that act on
 * the SupportDatabase it receives.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SupportOpenHelper extends Closeable {

    String getDatabaseName();

    SupportDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);

    @Override
    void close();

    interface OpenHelperFactory {
        SupportOpenHelper create(OpenHelperConfiguration configuration);
    }

    /**
     * Immutable bundle handed to OpenHelperFactory.create; every field is set once in the
     * constructor.
     */
    final class OpenHelperConfiguration {
        public final DatabaseCallback callback;
        public final Context context;
        public final String name;
        public final boolean useNoBackup;

        public OpenHelperConfiguration(Context appContext, String databaseName, DatabaseCallback databaseCallback, boolean noBackup) {
            context = appContext;
            name = databaseName;
            callback = databaseCallback;
            useNoBackup = noBackup;
        }
    }

    abstract class DatabaseCallback {
        /**
         * Target schema version, fixed at construction.
         */
        public final int version;

        public DatabaseCallback(int databaseVersion) {
            version = databaseVersion;
        }

        /**
         * Path must be non-null, or equalsIgnoreCase throws NullPointerException. The in-memory
         * name (any letter case) and blank or whitespace-only paths are skipped, and any exception
         * thrown by the delete is discarded.
         */
        public static void deleteDatabaseFile(String path) {
            if (!path.equalsIgnoreCase(":memory:") && path.trim().length() != 0) {
                try {
                    SQLiteDatabase.deleteDatabase(new File(path));
                } catch (Exception e) {
                }
            }
        }

        public abstract void onConfigure();

        public abstract void onCreate(SupportDatabase supportSQLiteDatabase);

        public abstract void onUpgrade(SupportDatabase supportSQLiteDatabase, int oldVersion, int newVersion);

        public abstract void onDowngrade(SupportDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SupportDatabase supportSQLiteDatabase);
    }
}
