package co.garvitia.checko.history.db;

import android.content.Context;
import android.util.Log;

import dao.HistoryDao;
import app.serial.k_2;
import app.serial.l_2;

public abstract class HistoryDB extends l_2 {

    public abstract HistoryDao historyDao();

    public static HistoryDB INSTANCE;

    /**
     * The first call builds the instance and later calls return it unchanged, so any Context
     * passed after that is ignored.
     */
    public static HistoryDB getInstance(Context context){
        if(INSTANCE == null){
            l_2.a_2 roomDatabaseBuilder = k_2.a(context, HistoryDB.class, "historyDb");
            roomDatabaseBuilder.h = true;
            roomDatabaseBuilder.a(MIGRATION_1_2);
            INSTANCE = (HistoryDB) roomDatabaseBuilder.b();
        }
        return INSTANCE;
    }

    /**
     * Adds the four columns that version 2 has beyond version 1. Their names must match the table
     * created and checked in HistoryDB_Impl.
     */
    public static final i2.b_2 MIGRATION_1_2 = new i2.b_2(1,2) {
        @Override
        public final void a(l2.a_2 database) {
            Log.e("HistoryDB", "migrate: "+database.V0());
            database.C("ALTER TABLE history ADD threedresult varchar(50);");
            database.C("ALTER TABLE history ADD base64Image1 varchar(100000000000);");
            database.C("ALTER TABLE history ADD base64Image2 varchar(100000000000);");
            database.C("ALTER TABLE history ADD base64ImageHD varchar(10000000000);");
        }
    };
}
