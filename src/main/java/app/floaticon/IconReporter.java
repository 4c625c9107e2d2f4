/*
 * Wraps ReportSender so every icon event carries an icon_version entry read from IconManager. The
 * overloads differ in what they forward: a RequestParams bundle with callback, open id, token and
 * mode; a platform and open id pair; or a mode and module name. Each replaces a null extras map
 * with a new one before adding the version, and otherwise writes the key into the caller's own
 * map. reportWithLogin takes platform and open id from the stored login record.
 */
package app.floaticon;

import app.stat.LoginMode;
import app.stat.ReportCallback;
import app.stat.ReportSender;
import app.sdk.UserApi;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import sdk.module.icon.IconManager;

/**
 * 图标相关事件的上报类
 */

public class IconReporter {

    /**
     * Mutable holder read by report(RequestParams); only setters are exposed, and fields left
     * unset are passed on as null or zero.
     */
    public static class RequestParams {
        private String eventCode;
        private int code;
        private String methodName;
        private Map extras;
        private ReportCallback callback;
        private String openId;
        private String token;
        private LoginMode reportType;
        private String moduleName;

        public void setToken(String token) {
            this.token = token;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setReportType(LoginMode mReportType) {
            this.reportType = mReportType;
        }

        public void setCallback(ReportCallback callback) {
            this.callback = callback;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public void setExtras(Map extras) {
            this.extras = extras;
        }


        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }

    /**
     * 上报图标事件，附带图标版本
     *
     * @param params
     */
    public static void report(RequestParams params) {
        // A null map is replaced on the params object itself, so it holds the map with the version
        // afterward.
        if (params.extras == null) {
            params.extras = new HashMap();
        }

        params.extras.put("icon_version", IconManager.getInstance().getIconVersion());
        // The timestamp is whole seconds; for example 12,345 ms becomes 12.
        ReportSender.report(params.eventCode, params.code, params.methodName, params.extras,
                System.currentTimeMillis() / 1000, true, params.callback, params.openId, params.token,
                params.reportType, params.moduleName);
    }

    public static void report(String eventCode, int code, String methodName, int platform, String openId, Map extras) {
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put("icon_version", IconManager.getInstance().getIconVersion());
        // Unlike the other two overloads, this one passes the timestamp in milliseconds, not
        // divided by 1000.
        ReportSender.report(eventCode, code, methodName, platform, openId,
                extras, System.currentTimeMillis(), true);
    }

    public static void reportWithLogin(String eventCode, int code, String methodName, Map extras) {
        // Platform and open id come from the stored login record before delegating to the platform
        // overload.
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        report(eventCode, code, methodName, ret.platform, ret.open_id, extras);
    }


    public static void report(String eventCode, int code, String methodName, Map extras, LoginMode reportType, String moduleName) {
        if (extras == null) {
            extras = new HashMap();
        }

        extras.put("icon_version", IconManager.getInstance().getIconVersion());
        ReportSender.report(eventCode, code, methodName, extras,
                System.currentTimeMillis() / 1000, true, reportType, moduleName);
    }
}
