/*
 * Extracts a guid and a plugin version from the nested "yyb_extra" object of a JSON source. A null
 * source, a missing nested object or an exception each give the shared EMPTY instance.
 */
package app.cg.login.debug;

import org.json.JSONObject;

import app.log.Logger2;

public class YybInfo {
    public static final YybInfo EMPTY = new YybInfo();
    private String guid = "";
    private int yybPluginVersion;

    @Override
    public String toString() {
        return "YybInfo{" +
                "guid='" + guid + '\'' +
                ", yybPluginVersion=" + yybPluginVersion +
                '}';
    }

    private static YybInfo parseYybExtra(JSONObject src) {
        try {
            YybInfo info = new YybInfo();
            JSONObject yybExtra = src.optJSONObject("yyb_extra");
            if (yybExtra == null) {
                return EMPTY;
            }
            // Missing keys give an empty guid and a yybPluginVersion of 0.
            info.guid = yybExtra.optString("guid");
            yybExtra.optString("deviceId");
            info.yybPluginVersion = yybExtra.optInt("yybPluginVersion");
            return info;
        } catch (Exception e) {
            Logger2.e("YSDK", e.getMessage());
            return EMPTY;
        }
    }

    public static YybInfo fromJson(JSONObject src) {
        if (src == null) {
            return EMPTY;
        }

        return parseYybExtra(src);
    }
}
