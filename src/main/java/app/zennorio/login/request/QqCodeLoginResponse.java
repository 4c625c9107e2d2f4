/*
 * Parses the QQCodeLogin reply into a status (a_5, b, c) and the QQ tokens; toLoginResult then
 * turns these into a QQLoginRet with absolute expiry times.
 */
package app.zennorio.login.request;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import a.a.a.a.c.s.f.qq.QQLoginRet;

import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

public class QqCodeLoginResponse extends g {

    /**
     * The token fields stay null or 0 unless a reply with code 0 and a data object has been
     * parsed.
     */
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String payToken;
    private long expiresIn;

    @Override
    public void b(JsonWrapper jsonWrapper) {
        if (null == jsonWrapper) {
            // A missing reply gives a_5 1002 and b 103105.
            a_5 = 1002;
            b = 103105;
            c = "qqCode login fail.result is empty";
            Logger2.error("YSDK_CG_LOGIN", "qqCodeLogin result is null");
            return;
        }

        // optInt returns 0 when "code" is absent, so a reply without a code is treated as success
        // and goes on to read data.
        int code = jsonWrapper.optInt("code");
        String errMsg = jsonWrapper.optString("errmsg");

        if (0 != code) {
            Logger2.error("YSDK_CG_LOGIN", "qq code login fail.code= " + code + " , msg= " + errMsg);
            // A nonzero outer code is passed through in b, while a_5 is set to -1.
            a_5 = -1;
            b = code;
            c = "qq code login request fail.";
            return;
        }

        JSONObject data = jsonWrapper.optJSONObject("data");
        if (null == data) {
            a_5 = -1;
            b = 103106;
            c = "qq code login data empty";
            return;
        }

        // b is not set on this path, and the inner ret alone decides success, e.g. {"ret":0}
        // counts as success.
        a_5 = data.optInt("ret");
        c = data.optString("errmsg");
        openId = data.optString("openID");
        accessToken = data.optString("accessToken");
        refreshToken = data.optString("refreshToken");
        payToken = data.optString("payToken");
        // Treated as seconds relative to now by toLoginResult; if absent it is 0, so the access
        // token expires immediately.
        expiresIn = data.optLong("expiresIn");
    }

    @Override
    public String toString() {
        return "ZennoRioQQAuthLoginResponse{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", payToken='" + payToken + '\'' +
                ", expires=" + expiresIn +
                '}';
    }

    public QQLoginRet toLoginResult() {

        QQLoginRet ret = new QQLoginRet();
        ret.ret = a_5;
        ret.flag = b;
        // The message depends only on ret, not on the server's errmsg.
        ret.msg = ret.ret == 0 ? "qq code login succ!" : "qq code login fail";
        // Both expiries count from the time this method runs, not from when the reply arrived;
        // e.g. now 1000 and expiresIn 7200 give accessTokenExpire 8200.
        long now = System.currentTimeMillis() / 1000;
        ret.open_id = openId;
        ret.accessToken = accessToken;
        ret.create_timestamp = now;
        ret.payToken = payToken;
        ret.accessTokenExpire = now + expiresIn;
        // A fixed six days: 6 * 3600 * 24 = 518400 seconds, not taken from the reply.
        ret.payTokenExpire = now + 6 * 3600 * 24;
        return ret;
    }
}
