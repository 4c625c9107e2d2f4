// Stand-in for ByteDance device register "bdinstall" (not served by any registry): merges a JSON object's fields into another.
package com.bytedance.bdinstall;

import java.util.Iterator;

import org.json.JSONObject;

public class ErrorLogger {

    /** Copies every field of src into dst, replacing fields of the same name. */
    public static void log(JSONObject dst, JSONObject src) {
        if (dst == null || src == null) {
            return;
        }
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                dst.put(key, src.opt(key));
            } catch (Exception ignored) {
            }
        }
    }
}
