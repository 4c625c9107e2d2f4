// Stand-in for the SDK's own back end (a server that is not rebuilt): the cloud-game paths, served by LocalBackend.
package backend;

import org.json.JSONObject;

import java.util.Base64;

/**
 * The cloud-game paths of the SDK's back end, answered from the request. Both take a signed JSON
 * POST: Auth-Secret-ID "ysdk", a request time, and a Base64 HMAC-SHA256 digest (its key is the
 * product's, so only its form is checked). /cmd/CloudCheckLoginV2 accepts a launch info that names
 * its cloud user and token; /cmd/QQCodeLogin turns a login code into a QQ user with tokens.
 */
public final class CloudRoutes {
    private CloudRoutes() {
    }

    public static void register() {
        LocalBackend.register("/cmd/CloudCheckLoginV2",
                request -> signed(request) ? checkLogin(request) : refusal(401, "bad signature"));
        LocalBackend.register("/cmd/QQCodeLogin",
                request -> signed(request) ? qqCodeLogin(request) : refusal(401, "bad signature"));
    }

    /** Whether the signature has its form. */
    private static boolean signed(LocalBackend.Request request) {
        String digest = request.header("Auth-Secret-Digest");
        boolean signed = "POST".equals(request.method) && "ysdk".equals(request.header("Auth-Secret-ID"))
                && !request.header("Auth-Request-Time").isEmpty() && !digest.isEmpty();
        try {
            signed = signed && Base64.getDecoder().decode(digest).length == 32;
        } catch (IllegalArgumentException e) {
            signed = false;
        }
        return signed;
    }

    private static JSONObject refusal(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("errmsg", msg).put("data", new JSONObject()
                .put("ret", code).put("errmsg", msg).put("pf", "").put("pfKey", ""));
    }

    static JSONObject checkLogin(LocalBackend.Request request) throws Exception {
        JSONObject body = request.json();
        String user = body.optString("cloudUserID");
        if (user.isEmpty() || body.optString("cloudToken").isEmpty()) {
            return refusal(1001, "no cloud user or token");
        }
        String pf = body.optString("platform") + "-" + body.optString("channel") + "-" + body.optString("hostAppid");
        return new JSONObject().put("code", 0).put("errmsg", "ok").put("data", new JSONObject()
                .put("ret", 0).put("errmsg", "").put("pf", pf).put("pfKey", GuestRoutes.md5(user + "|" + pf)));
    }

    static JSONObject qqCodeLogin(LocalBackend.Request request) throws Exception {
        JSONObject body = request.json();
        String code = body.optString("loginCode");
        if (code.isEmpty()) {
            return refusal(1002, "no login code");
        }
        String openId = GuestRoutes.md5("qq|" + body.optString("appID") + "|" + code).toUpperCase();
        String time = request.header("Auth-Request-Time");
        return new JSONObject().put("code", 0).put("errmsg", "ok").put("data", new JSONObject()
                .put("ret", 0).put("errmsg", "").put("openID", openId)
                .put("accessToken", GuestRoutes.md5("access|" + openId + "|" + time))
                .put("refreshToken", GuestRoutes.md5("refresh|" + openId + "|" + time))
                .put("payToken", GuestRoutes.md5("pay|" + openId + "|" + time))
                .put("expiresIn", 7776000));
    }
}
