package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the ActiveAndroid ORM (served by no registry): tables made from the @Table model
 * classes of the Configuration, on android.database.sqlite, with the members this app calls.
 */
public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static Configuration configuration;

    public static synchronized void initialize(final Configuration config) {
        if (helper != null && configuration.context == config.context) return;
        if (helper != null) helper.close();
        configuration = config;
        helper = new SQLiteOpenHelper(config.context, config.databaseName, null, config.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> type : config.modelClasses) db.execSQL(TableInfo.get(type).createSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version change here drops every model table and recreates it empty;
                // ActiveAndroid's own helper keeps the rows and runs its migration scripts
                // instead.
                for (Class<? extends Model> type : config.modelClasses) db.execSQL("DROP TABLE IF EXISTS " + TableInfo.get(type).name);
                onCreate(db);
            }
        };
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
