// Working replacement for ActiveAndroid (not served by any registry): maps a model class to its table and columns.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table is named by @Table and keyed by "Id" INTEGER PRIMARY KEY AUTOINCREMENT. Every field
 * annotated @Column, in the class and its superclasses up to Model, is a column when its type has
 * a mapping: numbers, booleans (1/0), String, Date (millis), byte[] and Model references (the
 * referenced row id, loaded back eagerly). Arrays and lists have none and are not stored.
 */
public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<Field>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        mName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo tableInfo = sTables.get(type);
        if (tableInfo == null) {
            tableInfo = new TableInfo(type);
            sTables.put(type, tableInfo);
        }
        return tableInfo;
    }

    public String getName() {
        return mName;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
            }
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mFields) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Builds a model from the cursor's current row.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            // Each row gives a new instance in this stub, while ActiveAndroid first reuses the
            // instance its cache holds for that id.
            T model = (T) mType.getDeclaredConstructor().newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndex(ID));
            for (Field field : mFields) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (type == byte[].class) {
                    field.set(model, cursor.getBlob(index));
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else {
                    field.set(model, Model.load((Class<? extends Model>) type, cursor.getLong(index)));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class
                || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return null;
    }
}
