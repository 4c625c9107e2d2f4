// Stand-in for the SDK's own back end (a server that is not rebuilt): the WeChat QR-code sign-in path, served by LocalBackend.
package backend;

import com.heytap.clientid.DigestUtil;

import org.json.JSONObject;

/**
 * The WeChat QR-code sign-in path of the SDK's back end (/auth/wx_scan_code_login), answered from
 * the request: it signs the app id, scope and nonce it is sent with the current time. A request
 * without the WeChat app id or a nonce is refused.
 */
public final class WxRoutes {
    private WxRoutes() {
    }

    public static void register() {
        LocalBackend.register("/auth/wx_scan_code_login", WxRoutes::scanCodeLogin);
    }

    public static JSONObject scanCodeLogin(LocalBackend.Request request) throws Exception {
        String openAppId = request.param("openappid");
        String nonce = request.param("noncestr");
        if (openAppId.isEmpty() || nonce.isEmpty()) {
            return LocalBackend.refuse(1001, "no openappid or noncestr");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String scope = request.param("scope");
        String signature = DigestUtil.digest("appid=" + openAppId + "&noncestr=" + nonce
                + "&scope=" + scope + "&timestamp=" + timestamp);
        return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "success")
                .put("appid", openAppId).put("openappid", openAppId).put("scope", scope)
                .put("noncestr", nonce).put("timestamp", timestamp).put("signature", signature);
    }
}
