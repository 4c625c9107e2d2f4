/*
 * Holds the parsed result of a guest login: the first-login flag, open id and key, `pf` values,
 * reg channel, and two optional JSON objects. Fields are filled only when the base class's parsing
 * leaves `a_5` at 0; otherwise the raw JSON is logged as a warning and the defaults remain.
 */
package a.a.a.a.c.s.f.u9f2.guestlogin;

import app.sdk.shell.core.base.util.JsonWrapper;
import app.log.Logger2;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

public class GuestLoginResponse extends g {

    public int firstLogin;
    public String openId = "";
    public String openKey = "";
    public String pf = "";
    public String pfKey = "";
    public String regChannel = "";
    /**
     * Stays null unless the server sends a non-empty value that is not the text "null".
     */
    private JSONObject judgeLoginData;
    private JSONObject visitorLoginData;

    public GuestLoginResponse() {
        super();
    }

    @Override
    public void b(JsonWrapper jsonWrapper) {
        super.a(jsonWrapper);

        if (this.a_5 == 0) {
            parseResponse(jsonWrapper);
        } else {
            Logger2.warn("YSDK_USER_GUEST", jsonWrapper.toString());
        }
    }

    /**
     * Fields are read in order inside one try block, so a missing key or bad JSON stops parsing
     * there. For example, if `openkey` is absent, `openId` is set but `pf`, `pfKey` and the rest
     * keep their defaults, and the error is only printed.
     */
    private void parseResponse(JsonWrapper jsonWrapper) {
        try {
            firstLogin = jsonWrapper.getInt("first");
            c = jsonWrapper.getString("msg");

            openId = jsonWrapper.getString("openid");
            openKey = jsonWrapper.getString("openkey");
            pf = jsonWrapper.getString("pf");
            pfKey = jsonWrapper.getString("pfKey");
            regChannel = jsonWrapper.getString("regChannel");
            if (jsonWrapper.has("judgeLoginData")) {
                String judgeLoginDataStr = jsonWrapper.getString("judgeLoginData");
                // A literal "null" string is skipped, in any letter case, so `getJudgeLoginData`
                // returns null rather than throwing during the parse.
                if (!TextUtils.isEmpty(judgeLoginDataStr) && !"null".equalsIgnoreCase(judgeLoginDataStr)) {
                    judgeLoginData = new JSONObject(judgeLoginDataStr);
                }
            }
            if (jsonWrapper.has("visitorLoginData")) {
                // `optString` is used here, unlike the `getString` above, although the `has` check
                // already guarantees the key exists.
                String visitorLoginDataStr = jsonWrapper.optString("visitorLoginData");
                if (!TextUtils.isEmpty(visitorLoginDataStr) && !"null".equalsIgnoreCase(visitorLoginDataStr)) {
                    visitorLoginData = new JSONObject(visitorLoginDataStr);
                }
            }
            // The full response is logged only when that SDK flag is on.
            if (d.k().s()) {
                Logger2.debug("YSDK_RSP", "parseQQUserCheckSuccRespones: " + jsonWrapper.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public JSONObject getVisitorLoginData() {
        return visitorLoginData;
    }

    public JSONObject getJudgeLoginData() {
        return judgeLoginData;
    }
}
