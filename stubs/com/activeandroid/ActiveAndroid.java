// Working replacement for ActiveAndroid (not served by any registry), over Android's SQLite: opens the database and runs transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static List<Class<? extends Model>> sModelClasses = new ArrayList<Class<? extends Model>>();
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /**
     * (Re)opens the database and creates the table of every model class the configuration lists.
     */
    public static synchronized void initialize(Configuration configuration) {
        dispose();
        sModelClasses = configuration.getModelClasses();
        open(configuration.getContext());
    }

    /**
     * Keeps the database that is already open. Otherwise opens it with the model classes of the
     * last configuration (none if there was none).
     */
    public static synchronized void initialize(Context context) {
        if (sDatabase == null) {
            open(context);
        }
    }

    private static void open(Context context) {
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> modelClass : sModelClasses) {
            sDatabase.execSQL(TableInfo.of(modelClass).getCreateSql());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sDatabase;
    }

    /**
     * Transactions nest: only the outermost endTransaction commits, and only if every level
     * called setTransactionSuccessful.
     */
    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }
}
