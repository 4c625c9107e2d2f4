/*
 * Parses visitor login settings from a JSON object, including a judgeLoginData value that holds
 * another JSON object as a string. Without visitorSwitch nothing is read, so both ints stay -1 and
 * the rest null.
 */
package zenvario.result;

import android.text.TextUtils;

import app.log.Logger2;

import org.json.JSONObject;

public class VisitorLoginModel {

    public int visitorSwitch = -1;//默认-1
    public int visitorLoginState = -1;//默认-1
    public String visitorLoginUrl;
    public String visitorLoginConfirmUrl;
    public LoginJudgeModel judgeLoginData;

    public VisitorLoginModel(JSONObject json) {
        if (json != null) {
            try {
                if (!json.has("visitorSwitch")) {
                    return;
                }
                visitorSwitch = json.optInt("visitorSwitch");
                if (json.has("visitorLoginUrl")) {
                    visitorLoginUrl = json.optString("visitorLoginUrl");
                }
                if (json.has("visitorLoginState")) {
                    // Stays -1 when absent, even if visitorSwitch was present.
                    visitorLoginState = json.optInt("visitorLoginState");
                }
                if (json.has("visitorLoginConfirmUrl")) {
                    visitorLoginConfirmUrl = json.optString("visitorLoginConfirmUrl");
                }

                // judgeLoginData 是嵌套的JSON字符串
                if (json.has("judgeLoginData")) {
                    String loginJudgeStr = json.optString("judgeLoginData");
                    // An empty string is skipped, leaving judgeLoginData null.
                    if(!TextUtils.isEmpty(loginJudgeStr)){
                        // Malformed text throws JSONException here, which is caught below; fields
                        // read earlier are kept and judgeLoginData stays null.
                        JSONObject judgeJson = new JSONObject(loginJudgeStr);
                        judgeLoginData = new LoginJudgeModel(judgeJson);
                    }
                }
            } catch (Throwable e) {
                Logger2.e("VisitorLoginModel parse json error");
            }
        }
    }
}
