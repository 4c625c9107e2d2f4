/*
 * Holds debug fields parsed from a JSON string. Empty input or the literal "none" yields a shared
 * instance whose four fields are all empty strings.
 */
package app.cg.login.debug;

import android.text.TextUtils;

import org.json.JSONObject;

import app.log.Logger2;

/**
 * 调试数据实体
 */

public class CgDebugInfo {
    /**
     * Shared result for absent input; it is never mutated, because parse only assigns fields on
     * fresh instances.
     */
    private static final CgDebugInfo EMPTY = new CgDebugInfo();
    private String openId = "";
    private String extraData = "";
    private String deviceId = "";
    private String guid = "";

    private CgDebugInfo() {
    }

    public static CgDebugInfo parse(String debugInfo) {
        if (TextUtils.isEmpty(debugInfo)
                || "none".equals(debugInfo)) {
            return EMPTY;
        }

        CgDebugInfo info = new CgDebugInfo();
        // Malformed JSON fails at the constructor, before any field is set, so a fresh instance
        // with all four empty defaults is returned rather than EMPTY. Keys that are missing also
        // give empty strings.
        try {
            JSONObject json = new JSONObject(debugInfo);
            info.guid = json.optString("guid");
            info.openId = json.optString("openid");
            info.deviceId = json.optString("deviceId");
            info.extraData = json.optString("extraData");
        } catch (Exception e) {
            Logger2.e("YSDK_CG_LOGIN", "parseCGDebugInfo fail." + e.getMessage());
        }
        return info;
    }

    public String getOpenId() {
        return openId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGuid() {
        return guid;
    }
}
