package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A model class's table: its name and its @Column fields by column name. */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();
    public final String name;
    final Map<String, Field> columns = new LinkedHashMap<>();

    public static TableInfo get(Class<?> type) {
        return TABLES.computeIfAbsent(type, TableInfo::new);
    }

    private TableInfo(Class<?> type) {
        name = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) continue;
                field.setAccessible(true);
                columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
            }
        }
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Class<?> t = column.getValue().getType();
            boolean integer = t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class || t == Boolean.class;
            boolean real = t == double.class || t == float.class || t == Double.class || t == Float.class;
            sql.append(", ").append(column.getKey()).append(integer ? " INTEGER" : real ? " REAL" : " TEXT");
        }
        return sql.append(")").toString();
    }

    /**
     * Booleans become 1 or 0, numbers a long or, when their text holds a dot, a double, and any
     * other type its toString text; ActiveAndroid instead stores a referenced Model as its row id
     * and a Date as milliseconds.
     */
    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Object v = column.getValue().get(model);
                if (v == null) values.putNull(column.getKey());
                else if (v instanceof Boolean) values.put(column.getKey(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number) values.put(column.getKey(), v.toString().contains(".") ? ((Number) v).doubleValue() : ((Number) v).longValue());
                else values.put(column.getKey(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int i = cursor.getColumnIndex(column.getKey());
                if (i < 0 || cursor.isNull(i)) continue;
                Field f = column.getValue();
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                else f.set(model, cursor.getString(i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
