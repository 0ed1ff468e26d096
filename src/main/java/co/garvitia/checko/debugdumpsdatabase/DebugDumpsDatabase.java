/*
 * Provides one Room database per process, stored under the name "debug_dumps", which exposes DAOs
 * for unique and duplicate scan records. getInstance builds it lazily on first use, and Room
 * supplies the concrete subclass that the builder returns.
 */
package co.garvitia.checko.debugdumpsdatabase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.scan.dao.DuplicateScanDao;
import app.scan.dao.UniqueScanDao;

public abstract class DebugDumpsDatabase extends RoomDatabase  {

    // Singleton instance
    public static volatile DebugDumpsDatabase instance;

    // Define DAOs
    public abstract UniqueScanDao uniqueScanDao();
    public abstract DuplicateScanDao duplicateScanDao();

    public static DebugDumpsDatabase getInstance(final Context context) {
        // Double-checked locking: the volatile field and the second null test inside the lock let
        // concurrent first callers build only one database.
        if (instance == null) {
            synchronized (DebugDumpsDatabase.class) {
                if (instance == null) {
                    // The application context is passed so the long-lived singleton holds no
                    // reference to the short-lived context the caller handed in.
                    RoomDatabase.Builder<DebugDumpsDatabase> builder = Room.databaseBuilder(
                            context.getApplicationContext(),
                            DebugDumpsDatabase.class,
                            "debug_dumps"
                    );
                    builder.addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        }
                    });
                    // Main-thread queries are allowed, so DAO calls and the main-thread assertion
                    // in clearAllTables do not throw when called from the UI thread.
                    builder.allowMainThreadQueries();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }
}
