package app.sdk.shell.core.module.report.cgi.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.report.cgi.CgiReportItem;

import com.tencent.ysdk.shell.framework.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps CGI report rows that are not sent yet across runs, one list per key. */
public class ReportCache {
    private static SharedPreferences prefs() {
        return d.k().e().getSharedPreferences("YSDK_REPORT_CACHE", Context.MODE_PRIVATE);
    }

    public static void save(String key, List items) {
        JSONArray rows = new JSONArray();
        try {
            for (Object o : items) {
                Bundle params = ((CgiReportItem) o).params;
                JSONObject row = new JSONObject();
                for (String name : params.keySet()) {
                    row.put(name, params.getString(name));
                }
                rows.put(row);
            }
        } catch (Exception e) {
            return;
        }
        prefs().edit().putString(key, rows.toString()).apply();
    }

    /** The saved rows, or null when none are saved. */
    public static List load(String key) {
        String saved = prefs().getString(key, null);
        if (saved == null) {
            return null;
        }
        List<CgiReportItem> items = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(saved);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Bundle params = new Bundle();
                for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                    String name = it.next();
                    params.putString(name, row.optString(name));
                }
                items.add(new CgiReportItem(params));
            }
        } catch (Exception e) {
            return null;
        }
        return items;
    }

    public static void clear(String key) {
        prefs().edit().remove(key).apply();
    }
}
