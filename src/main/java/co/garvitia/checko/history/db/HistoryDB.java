/*
 * Single shared Room database for the history DAO, built lazily on first request and upgraded from
 * version 1 to 2 by adding four nullable columns.
 */
package co.garvitia.checko.history.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.HistoryDao;

public abstract class HistoryDB extends RoomDatabase {

    public abstract HistoryDao historyDao();

    public static HistoryDB INSTANCE;

    public static HistoryDB getInstance(Context context){
        if(INSTANCE == null){
            RoomDatabase.Builder<HistoryDB> roomDatabaseBuilder = Room.databaseBuilder(context, HistoryDB.class, "historyDb");
            // Permits queries on the main thread, which Room otherwise rejects with an exception.
            roomDatabaseBuilder.allowMainThreadQueries();
            // Without this migration, opening an existing version-1 file would fail, since no
            // fallback to destructive recreation is set.
            roomDatabaseBuilder.addMigrations(MIGRATION_1_2);
            INSTANCE = roomDatabaseBuilder.build();
        }
        return INSTANCE;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            Log.e("HistoryDB", "migrate: "+database.getPath());
            // SQLite ignores the varchar lengths and gives these columns TEXT affinity, matching
            // the TEXT type the schema check in HistoryDB_Impl expects.
            database.execSQL("ALTER TABLE history ADD threedresult varchar(50);");
            database.execSQL("ALTER TABLE history ADD base64Image1 varchar(100000000000);");
            database.execSQL("ALTER TABLE history ADD base64Image2 varchar(100000000000);");
            database.execSQL("ALTER TABLE history ADD base64ImageHD varchar(10000000000);");
        }
    };
}
