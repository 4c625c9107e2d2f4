package app.util;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Calendar;

/** Texts and small conversions the SDK's facades and parsers share. */
public class Messages {

    /** The message logged when a facade's module is not loaded, for the method that was called. */
    public static String format(String method) {
        return "module not available, method " + method + " is not supported";
    }

    /** The integer in the text, or the default when it is empty or not a number. */
    public static int parseIntOrDefault(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True when the time (ms since the epoch) falls on the current local day. */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** The extras of a wake-up Intent as a JSON object string (values as text). */
    public static String toExtInfo(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, String.valueOf(bundle.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }
}
