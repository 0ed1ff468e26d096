package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SupportOpenHelper extends Closeable {

    String getDatabaseName();

    SupportDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean z);

    @Override
    void close();

    interface OpenHelperFactory {
        SupportOpenHelper create(OpenHelperConfiguration configuration);
    }

    /**
     * Settings handed to an OpenHelperFactory to build one helper. All fields are final.
     */
    final class OpenHelperConfiguration {
        public final DatabaseCallback callback;
        public final Context context;
        public final String name;
        public final boolean useNoBackup;

        public OpenHelperConfiguration(Context context2, String str, DatabaseCallback callback2, boolean useNoBackup2) {
            context = context2;
            name = str;
            callback = callback2;
            useNoBackup = useNoBackup2;
        }
    }

    abstract class DatabaseCallback {
        public final int version;

        /**
         * The version is fixed when the callback is built.
         */
        public DatabaseCallback(int i) {
            version = i;
        }

        public static void deleteDatabaseFile(String str) {
            // In-memory and blank names have no file, so they are skipped. Any deletion error is
            // swallowed. A null name throws NullPointerException here.
            if (!str.equalsIgnoreCase(":memory:") && str.trim().length() != 0) {
                try {
                    SQLiteDatabase.deleteDatabase(new File(str));
                } catch (Exception e) {
                }
            }
        }

        public abstract void onConfigure();

        public abstract void onCreate(SupportDatabase supportSQLiteDatabase);

        public abstract void onUpgrade(SupportDatabase supportSQLiteDatabase, int oldVersion, int newVersion);

        public abstract void onDowngrade(SupportDatabase db, int i, int i2);

        public abstract void onOpen(SupportDatabase supportSQLiteDatabase);
    }
}
