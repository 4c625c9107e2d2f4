/*
 * Carries a guid, an okhttp dynamic-loading flag and a login mode. It is built either from JSON
 * through parse or from stored values through the public constructor that CgInfoStore uses. Its
 * fields are not changed once an instance is returned.
 */
package app.cg.login.debug;

import android.text.TextUtils;

import org.json.JSONObject;

import app.log.Logger2;

public class CgInitInfo {
    private String guid = "";
    private boolean dynamicLoadOkhttp = false;
    private int loginMode = 6;

    public int getLoginMode() {
        return loginMode;
    }

    public boolean isDynamicLoadOkhttp() {
        return dynamicLoadOkhttp;
    }

    public String getGuid() {
        return guid;
    }

    private CgInitInfo() {
    }

    /**
     * Returned for empty or malformed input; it holds the field defaults of an empty guid, false
     * and mode 6.
     */
    public static final CgInitInfo EMPTY = new CgInitInfo();

    /**
     * 从JSON解析初始化信息，isDynamicLoadOkhttp 为 int 类型，非0即 true
     */
    public static CgInitInfo parse(String params) {
        if (TextUtils.isEmpty(params)) {
            return EMPTY;
        }

        CgInitInfo info = new CgInitInfo();
        try {
            JSONObject json = new JSONObject(params);

            info.guid = json.optString("guid");
            info.dynamicLoadOkhttp = 0 != json.optInt("isDynamicLoadOkhttp");
            // A missing loginMode gives 0, not the default 6, because optInt overwrites the field.
            // For example, {"isDynamicLoadOkhttp":2} yields dynamicLoadOkhttp true, loginMode 0
            // and an empty guid.
            info.loginMode = json.optInt("loginMode");

        } catch (Exception e) {
            Logger2.e("YSDK_CG_LOGIN", "createInitInfo fail." + e.getMessage());
            return EMPTY;
        }

        return info;
    }

    public CgInitInfo(boolean isDynamicLoadOkhttp, String guid, int loginMode) {
        this.dynamicLoadOkhttp = isDynamicLoadOkhttp;
        this.guid = guid;
        this.loginMode = loginMode;
    }

    @Override
    public String toString() {
        return "CGInitInfo{" +
                "guid='" + guid + '\'' +
                ", dynamicLoadOkhttp=" + dynamicLoadOkhttp +
                ", loginMode=" + loginMode +
                '}';
    }
}
