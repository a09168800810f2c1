/*
 * Builds the address hierarchy into SQLite and opens it for reading. The constructor fixes the
 * file name and version 1, so onCreate runs only when address.db does not exist yet; it creates
 * the three tables and fills them from the classpath resource in one pass. Callers call
 * openDatabase or open before getDatabase, which returns null until then.
 */
package com.mimevel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The address picker's local database: tables province, city and district, each
 * (id, code, name as GBK bytes, pcode), so the name is column 2 and pcode is the code of the row
 * one level up. Built on first open from address.txt (lines "table TAB code TAB pcode TAB name").
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATA_FILE = "address.txt";
    private static final java.util.List<String> TABLES = java.util.Arrays.asList("province", "city", "district");

    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "address.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("create table " + table + " (id integer primary key autoincrement, code text, name blob, pcode text)");
        }
        try {
            // Loaded through the class loader, so address.txt must be packaged with the classes. A
            // missing resource fails when the reader is built and is rethrown below.
            InputStream in = DatabaseHelper.class.getClassLoader().getResourceAsStream(DATA_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                // Lines with a field count other than four, or naming any other table, are skipped
                // without notice. The table name is put into the SQL only after this check.
                if (fields.length != 4 || !TABLES.contains(fields[0])) {
                    continue;
                }
                SQLiteStatement insert = db.compileStatement("insert into " + fields[0] + " (code, name, pcode) values (?, ?, ?)");
                // The bind order differs from the file order: code takes field 1, name takes field
                // 3 and pcode takes field 2.
                insert.bindString(1, fields[1]);
                insert.bindBlob(2, fields[3].getBytes("GBK"));
                insert.bindString(3, fields[2]);
                insert.executeInsert();
                insert.close();
            }
            reader.close();
        } catch (Exception e) {
            // onCreate runs inside the helper's creation transaction, so this throw leaves no
            // tables behind and the next open tries again.
            throw new RuntimeException("address data unreadable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        database = getReadableDatabase();
    }

    public void open() {
        openDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        close();
    }
}
