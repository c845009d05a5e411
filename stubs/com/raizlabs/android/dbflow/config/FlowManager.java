// Stand-in for DBFlow (not served by any registry): opens the app's SQLite database (file
// "<@Database name>.db", version from @Database) through Android's SQLiteOpenHelper and creates every
// registered table from its adapter's creation query, on create and on upgrade (all of them are
// CREATE TABLE IF NOT EXISTS). The queries and models reach the database and adapters through here.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static DatabaseHolder holder;
    private static SQLiteOpenHelper openHelper;
    private static Context context;

    /**
     * Opens the database and creates the tables. Calling it again with the same application does
     * nothing; a new application (as in a fresh test run) closes the old database and opens its own.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (openHelper != null && FlowManager.context == appContext) {
            return;
        }
        if (openHelper != null) {
            openHelper.close();
        }
        final DatabaseHolder databaseHolder = new GeneratedDatabaseHolder();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(appContext, databaseHolder.getDatabaseName() + ".db",
                null, databaseHolder.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : databaseHolder.getModelAdapters()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
        helper.getWritableDatabase();
        holder = databaseHolder;
        openHelper = helper;
        FlowManager.context = appContext;
    }

    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return openHelper.getWritableDatabase();
    }

    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        ModelAdapter<T> adapter = holder.getModelAdapter(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table is registered for " + table.getName());
        }
        return adapter;
    }
}
