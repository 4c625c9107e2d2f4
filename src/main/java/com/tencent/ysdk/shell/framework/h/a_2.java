package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Base of the SDK's SQLite helpers: subclasses create and upgrade their tables; update, insert
 * and query take their values as parameters.
 */
public abstract class a_2 extends SQLiteOpenHelper {
    private static final String TAG = "YSDK_DB";

    public a_2(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    /** Updates the rows that match; returns how many changed (0 on failure). */
    public synchronized int a(String table, ContentValues values, String where, String[] whereArgs) {
        try {
            return getWritableDatabase().update(table, values, where, whereArgs);
        } catch (Exception e) {
            Log.e(TAG, "update " + table + " failed", e);
            return 0;
        }
    }

    /** Inserts a row; returns its row id, or -1 on failure. */
    public synchronized long a(String table, String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, nullColumnHack, values);
        } catch (Exception e) {
            Log.e(TAG, "insert " + table + " failed", e);
            return -1;
        }
    }

    /** Runs the query; returns the cursor (the caller closes it), or null on failure. */
    public synchronized Cursor a(c query) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.query(query.table, null, query.selection, query.selectionArgs, null, null,
                    query.orderBy, query.limit);
        } catch (Exception e) {
            Log.e(TAG, "query " + query.table + " failed", e);
            return null;
        }
    }
}
