/*
 * Caches one writable SQLite handle from DataBaseHelper for the whole app, reopening it whenever
 * the cached one is null or closed. Both methods lock on the class, so release cannot close a
 * handle while getDatabase is opening one.
 */
package com.Team.groups.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Team.dao.DataBaseHelper;

public class Groups_Database_Factory {

    private static SQLiteDatabase _SQLiteDatabase;

    private Groups_Database_Factory() {
    }

    public synchronized static SQLiteDatabase getDatabase(Context context) {
        if (_SQLiteDatabase == null || !_SQLiteDatabase.isOpen()) {
            _SQLiteDatabase = DataBaseHelper.getInstance(context)
                    .getWritableDatabase();
        }
        return _SQLiteDatabase;
    }

    public static void release() {
        synchronized (Groups_Database_Factory.class) {
            if (_SQLiteDatabase != null) {
                _SQLiteDatabase.close();
                _SQLiteDatabase = null;
            }
        }
    }
}
