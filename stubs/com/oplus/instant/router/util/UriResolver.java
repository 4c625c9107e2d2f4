// Stand-in for the OPPO instant-router SDK (not served by any registry): reads the answer the router wrote to a content uri.
package com.oplus.instant.router.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UriResolver {

    /** The first row at the uri as column name to text; empty when there is none or it can't be read. */
    public static Map<String, Object> resolve(Context context, Uri uri) {
        Map<String, Object> row = new HashMap<>();
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getString(i));
                }
            }
        } catch (Exception ignored) {
        }
        return row;
    }
}
