package com.tencent.ysdk.shell.framework.h;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Base of the SDK's DAOs: puts values into rows and reads columns from cursors.
 */
public class b {
    /** Puts a text value; a null one is left out, so an update keeps the stored value. */
    public static void a(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    public static void a(ContentValues values, String key, long value) {
        values.put(key, value);
    }

    public static void a(ContentValues values, String key, int value) {
        values.put(key, value);
    }

    /** Puts a key value (such as open_id), null included. */
    public static void b(ContentValues values, String key, String value) {
        values.put(key, value);
    }

    /** The text of a column, or null when the column is missing. */
    public static String a(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /** The number in a column, or 0 when the column is missing. */
    public static long b(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    /** The text of a key column (such as open_id); throws when the column is missing. */
    public static String c(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
