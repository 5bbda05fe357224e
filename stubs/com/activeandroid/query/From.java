// Working replacement for ActiveAndroid (not served by any registry), over Android's SQLite: runs a model query.
package com.activeandroid.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each where clause is ANDed with the others; its arguments are bound to its "?" in order
 * (Boolean as 1/0, anything else as its text).
 */
public final class From {

    private final TableInfo mTableInfo;
    private final boolean mDelete;
    private final List<String> mWhere = new ArrayList<String>();
    private final List<String> mArguments = new ArrayList<String>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mTableInfo = TableInfo.of(type);
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere.add("(" + clause + ")");
        for (Object arg : args) {
            mArguments.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * @return the matching rows; for a Delete, deletes them and returns null
     */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(mTableInfo.getName(), selection(), arguments());
            return null;
        }
        return query(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> models = query("1");
        return models.isEmpty() ? null : models.get(0);
    }

    public boolean exists() {
        Cursor cursor = cursor("1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private <T extends Model> List<T> query(String limit) {
        List<T> models = new ArrayList<T>();
        Cursor cursor = cursor(limit);
        try {
            while (cursor.moveToNext()) {
                models.add(mTableInfo.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private Cursor cursor(String limit) {
        return ActiveAndroid.getDatabase().query(mTableInfo.getName(), null, selection(), arguments(),
                null, null, mOrderBy, limit);
    }

    private String selection() {
        return mWhere.isEmpty() ? null : TextUtils.join(" AND ", mWhere);
    }

    private String[] arguments() {
        return mArguments.toArray(new String[mArguments.size()]);
    }
}
