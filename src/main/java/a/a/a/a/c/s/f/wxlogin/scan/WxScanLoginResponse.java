/*
 * Response to the scan-code login request. After the base class has handled the JSON, appid,
 * openappid, scope, noncestr, timestamp and signature are read into fields when a_5 is 0. They are
 * also read when b is 1200, which is logged as "User_NotRegisterRealName". Any other result only
 * logs the raw JSON as a warning. toString lists the six fields.
 */
package a.a.a.a.c.s.f.wxlogin.scan;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;

import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONException;
import org.json.JSONObject;

public class WxScanLoginResponse extends g {
    public String appId;
    public String openAppId;
    public String scope;
    public String nonceStr;
    public String timestamp;
    public String signature;

    public WxScanLoginResponse() {
    }

    @Override
    public void b(JsonWrapper json) {
        super.a(json);
        // a_5 of 0 leads to parsing; otherwise parsing happens only when b is 1200.
        if (this.a_5 == 0) {
            this.parseResponse(json);
        } else {
            String tag = "YSDK_USER_WX";
            String msg;
            if (1200 == this.b) {
                msg = "User_NotRegisterRealName";
                this.parseResponse(json);
            } else {
                msg = json.toString();
            }

            Logger2.w(tag, msg);
        }

    }

    /**
     * getString throws at the first missing key, so earlier fields are set and later ones stay
     * null. For example, if "scope" is absent, appId and openAppId are filled and the rest stay
     * null. The exception is logged, not rethrown.
     */
    private void parseResponse(JSONObject json) {
        String tag = "YSDK_USER_WX";
        Logger2.d(tag, "parseWXScanLoginResponse");

        try {
            appId = json.getString("appid");
            openAppId = json.getString("openappid");
            scope = json.getString("scope");
            nonceStr = json.getString("noncestr");
            timestamp = json.getString("timestamp");
            signature = json.getString("signature");
        } catch (JSONException ex) {
            Logger2.e(tag, "JSONException : " + json.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Fields that were never parsed print as null.
        return "WXUserScanForloginResponse{" +
                "appid='" + appId + '\'' +
                ", openappid='" + openAppId + '\'' +
                ", scope='" + scope + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
