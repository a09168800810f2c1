// Small replacement for the afinal ORM library (not served by any registry), written from the
// app's calls: keeps plain entity objects in an SQLite database, one table per class and one
// column per stored field (String, int, long, float, double, boolean; static and @Transient
// fields are left out). The key is the @Id field, else the field named "id"; a long or int key
// is generated on insert.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {

    /** Called when the database on disk has an older version than the one asked for. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final String TAG = "FinalDb";

    private final SQLiteOpenHelper helper;
    private final boolean debug;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private FinalDb(Context context, String dbName, boolean debug, int version, DbUpdateListener listener) {
        this.helper = new Helper(context, dbName, version, listener);
        this.debug = debug;
    }

    /**
     * Every call builds a new instance with its own helper and table cache, where afinal hands
     * back the instance it already made for the same database name.
     */
    public static FinalDb create(Context context, String dbName, boolean debug, int dbVersion,
                                 DbUpdateListener dbUpdateListener) {
        return new FinalDb(context, dbName, debug, dbVersion, dbUpdateListener);
    }

    /** Creates the table of the class unless it is there already. */
    public void checkTableExist(Class<?> clazz) {
        table(clazz);
    }

    /** Inserts the entity; a generated key is written back into its key field. */
    public boolean saveBindId(Object entity) {
        Table table = table(entity.getClass());
        long rowId = db().insert(table.name, null, table.values(entity, !table.generatedKey));
        if (rowId == -1) {
            return false;
        }
        if (table.generatedKey) {
            table.write(table.key, entity, table.key.getType() == int.class || table.key.getType() == Integer.class
                    ? Integer.valueOf((int) rowId) : Long.valueOf(rowId));
        }
        return true;
    }

    /** Writes every stored field of the entity into the row with its key. */
    public void update(Object entity) {
        Table table = table(entity.getClass());
        Object key = table.read(table.key, entity);
        if (key != null) {
            db().update(table.name, table.values(entity, false), quote(table.key.getName()) + "=?",
                    new String[]{String.valueOf(key)});
        }
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) {
        Table table = table(entity.getClass());
        Object key = table.read(table.key, entity);
        if (key != null) {
            db().delete(table.name, quote(table.key.getName()) + "=?", new String[]{String.valueOf(key)});
        }
    }

    /** Deletes the rows that match the where clause (all rows when it is empty). */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        Table table = table(clazz);
        log("delete from " + table.name + " where " + strWhere);
        db().delete(table.name, TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    /** Rows that match the where clause (which may end in order by / limit); empty, never null. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        Table table = table(clazz);
        String sql = "SELECT * FROM " + quote(table.name) + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        log(sql);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                result.add(table.toEntity(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private synchronized Table table(Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.fields.size(); i++) {
                Field field = table.fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                if (field == table.key) {
                    sql.append(table.generatedKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            log(sql.toString());
            db().execSQL(sql.toString());
            tables.put(clazz, table);
        }
        return table;
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** Column type of a stored field type, or null when the type is not stored. */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final DbUpdateListener listener;

        Helper(Context context, String name, int version, DbUpdateListener listener) {
            super(context, name, null, version);
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are made on first use of each class
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // With no listener an upgrade leaves the old tables as they are, where afinal drops
            // every table; table() then keeps an old table's columns, since its CREATE TABLE IF
            // NOT EXISTS does not alter a table that is already there.
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    /** The stored fields of one entity class. */
    private static final class Table {
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final Field key;
        final boolean generatedKey;

        Table(Class<?> clazz) {
            // Always the class name with dots turned into underscores; a name given by afinal's
            // @Table annotation on the class is not read.
            name = clazz.getName().replace('.', '_');
            Field idField = null;
            Field idNamed = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || sqlType(field.getType()) == null) {
                        // Fields of any other type, such as java.util.Date, are skipped without a
                        // warning here, though afinal stores date fields.
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    if (field.isAnnotationPresent(Id.class) && idField == null) {
                        idField = field;
                    }
                    // Only a field named id is the fallback key, where afinal also takes a field
                    // named _id.
                    if (field.getName().equals("id") && idNamed == null) {
                        idNamed = field;
                    }
                }
            }
            key = idField != null ? idField : idNamed;
            if (key == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @Id field and no field named id");
            }
            Class<?> keyType = key.getType();
            generatedKey = keyType == int.class || keyType == Integer.class || keyType == long.class || keyType == Long.class;
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (Field field : fields) {
                if (field == key && !withKey) {
                    continue;
                }
                Object value = read(field, entity);
                // The column is always the field's own name; a column name set with afinal's
                // @Property annotation is not read.
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
            return values;
        }

        <T> T toEntity(Cursor cursor, Class<T> clazz) {
            T entity;
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        write(field, entity, null);
                    }
                } else if (type == String.class) {
                    write(field, entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    write(field, entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    write(field, entity, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    write(field, entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    write(field, entity, cursor.getFloat(index));
                } else {
                    write(field, entity, cursor.getDouble(index));
                }
            }
            return entity;
        }

        Object read(Field field, Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void write(Field field, Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
