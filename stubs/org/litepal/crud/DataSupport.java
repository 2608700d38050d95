package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport: each subclass is a SQLite table (created on first use) with an
 * auto id "id" and one column per non-static field of a plain type (number, boolean, String).
 * A model field named "id" receives the row id.
 */
public class DataSupport {
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Inserts the row, or updates it when this object was already saved or loaded. */
    public void saveThrows() {
        String table = getClass().getSimpleName();
        SQLiteDatabase db = open(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String k = f.getName();
                if (v == null) values.putNull(k);
                else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(k, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(k, ((Number) v).longValue());
                else values.put(k, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return;
        }
        // A failed insert throws SQLException from insertOrThrow, not the DataSupportException
        // that LitePal's saveThrows declares.
        assignId(db.insertOrThrow(table, null, values));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public static int delete(Class<?> modelClass, long id) {
        return open(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, -1, 0);
    }

    /** The first condition is an SQL where clause with ? placeholders, the rest are its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, int limit, int offset) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(modelClass.getSimpleName());
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            sql.append(" WHERE ").append(conditions[0]);
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = open(modelClass).rawQuery(sql.toString(), args)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                ((DataSupport) item).assignId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    Object v;
                    if (i < 0 || cursor.isNull(i)) v = null;
                    else if (t == int.class || t == Integer.class) v = cursor.getInt(i);
                    else if (t == long.class || t == Long.class) v = cursor.getLong(i);
                    else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(i) != 0;
                    else if (t == float.class || t == Float.class) v = cursor.getFloat(i);
                    else if (t == double.class || t == Double.class) v = cursor.getDouble(i);
                    else v = cursor.getString(i);
                    if (v != null || !t.isPrimitive()) f.set(item, v);
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private void assignId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                f.set(this, f.getType() == int.class || f.getType() == Integer.class ? (Object) (int) id : (Object) id);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The table is only created when it is missing, so a field added to a model after its table
     * exists gets no column and saving that model fails; LitePal alters its tables from
     * litepal.xml when the version there is raised.
     */
    private static SQLiteDatabase open(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && sqlType(f.getType()) != null && !f.getName().equals("id")) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Only numbers, booleans and Strings map to columns; a field of any other type, java.util.Date
     * included, is neither saved nor loaded here, though LitePal stores dates.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return t == String.class ? "TEXT" : null;
    }
}
