// Working replacement for ActiveAndroid (not served by any registry), over Android's SQLite: a row of a model's table.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

/**
 * The row id is transient, so Gson and Java serialization leave it out.
 */
public abstract class Model {

    transient Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row when it has no id yet, else updates it. A unique column with
     * ON CONFLICT REPLACE makes the insert replace the row holding the same value.
     *
     * @return the row id
     */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo tableInfo = TableInfo.of(getClass());
        if (mId == null) {
            mId = db.insert(tableInfo.getName(), null, tableInfo.toValues(this));
        } else {
            db.update(tableInfo.getName(), tableInfo.toValues(this), TableInfo.ID + " = ?",
                    new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(TableInfo.of(getClass()).getName(), TableInfo.ID + " = ?",
                new String[]{String.valueOf(mId)});
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.ID + " = ?", id).executeSingle();
    }

    /**
     * Two saved models are equal when they are rows of the same table with the same id; an
     * unsaved model equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (mId == null || !(obj instanceof Model)) {
            return this == obj;
        }
        Model other = (Model) obj;
        return mId.equals(other.mId)
                && TableInfo.of(getClass()).getName().equals(TableInfo.of(other.getClass()).getName());
    }

    @Override
    public int hashCode() {
        if (mId == null) {
            return super.hashCode();
        }
        return 31 * TableInfo.of(getClass()).getName().hashCode() + mId.hashCode();
    }
}
