/*
 * Builds a signed POST for the QQCodeLogin command, exchanging the proxy code from the cloud
 * launch info for QQ tokens. It uses the same signing scheme as the cloud check request: an HMAC
 * digest over method, path, content type, secret ID, time and body joined by newlines, sent as
 * headers by a(HttpURLConnection). The body holds only the app ID and the login code. d() builds
 * the URL query from the launch info's platform and host user ID, and every reply is wrapped in a
 * QqCodeLoginResponse and passed to the callback.
 */
package app.zennorio.login.request;

import app.log.Logger2;
import app.sdk.plugin.core.common.util.HmacSigner;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.StringUtil;
import app.cg.login.debug.CgInfo;

import android.util.Base64;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class QqCodeLoginRequest extends f {

    /**
     * Kept so d() can read the platform and host user ID when the URL is built.
     */
    private CgInfo cloudInfo;

    private String requestTime;

    private String signature;

    private h callback;

    public QqCodeLoginRequest(CgInfo _cloudInfo, h _callback) {
        super("");

        requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        cloudInfo = _cloudInfo;

        JSONObject reqBody = new JSONObject();
        // A failure here, including a NullPointerException from a null _cloudInfo, is only logged;
        // the body is still sent with any keys added before it.
        try {
            reqBody.put("appID", d.k().n());
            reqBody.put("loginCode", _cloudInfo.getProxyCode());
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "create qq authCode login params fail." + e.getMessage());
        }
        // This exact string is both sent and signed as the last line, so the two must not diverge.
        String requestContent = reqBody.toString();

        c = StringUtil.toBytes(requestContent);

        String[] headers = new String[]{
                "POST",
                "/cmd/QQCodeLogin",
                "json",
                "ysdk",
                requestTime,
                requestContent,
        };

        String content = StringUtil.join("\n", headers);

        // call sign methods.
        byte[] key = StringUtil.toBytes("YOUR_SIGN_KEY");
        byte[] data = StringUtil.toBytes(content);
        // NO_WRAP keeps the digest on one line, since it goes into a header value.
        signature = Base64.encodeToString(HmacSigner.sign(data, key), Base64.NO_WRAP);

        callback = _callback;
    }

    @Override
    protected void a(int _httpCode, JsonWrapper _result) {
        QqCodeLoginResponse response = new QqCodeLoginResponse();
        response.a(_httpCode, _result);
        if (null != callback) {
            callback.a(response);
        }
    }

    @Override
    protected void a(int errorCode, String errorMsg) {
        QqCodeLoginResponse response = new QqCodeLoginResponse();
        // Errors produce the same response type, so the callback gets a QqCodeLoginResponse either
        // way.
        response.a(errorCode, errorMsg);
        if (null != callback) {
            callback.a(response);
        }
    }

    @Override
    public void a(HttpURLConnection _httpURLConnection) {
        super.a(_httpURLConnection);

        _httpURLConnection.setRequestProperty("Content-Type", "json");
        _httpURLConnection.setRequestProperty("Auth-Secret-ID", "ysdk");
        _httpURLConnection.setRequestProperty("Auth-Secret-Digest", signature);
        _httpURLConnection.setRequestProperty("Auth-Request-Time", String.valueOf(requestTime));

    }

    @Override
    protected String d() {
        String params = "";
        try {
            // Unlike the cloud check request, the platform comes from the launch info rather than
            // being fixed to QQ; a failure leaves the bare URL ending in "?".
            params = b(cloudInfo.getPlatform(), cloudInfo.getHostUserId());
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "build qqCodeLogin url fail." + e.getMessage());
        }
        String url = CloudUrlBuilder.buildUrl("QQCodeLogin");
        url = url + params;
        return url;
    }
}
