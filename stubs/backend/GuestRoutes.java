// Stand-in for the SDK's own back end (a server that is not rebuilt): the guest sign-in path, served by LocalBackend.
package backend;

import app.device.info.HexUtils;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * The guest sign-in path of the SDK's back end (/auth/guest_verify_login), answered from the
 * request: a returning guest keeps the open id it sends; a new one gets an open id derived from its
 * app id and device id (or MAC). A request without any device id is refused. With the client's
 * anti-addiction switch on, the answer carries the login rules (AntiAddictRoutes).
 */
public final class GuestRoutes {
    private GuestRoutes() {
    }

    public static void register() {
        LocalBackend.register("/auth/guest_verify_login", GuestRoutes::guestLogin);
    }

    static JSONObject guestLogin(LocalBackend.Request request) throws Exception {
        String device = request.param("deviceid").isEmpty() ? request.param("mac") : request.param("deviceid");
        if (device.isEmpty()) {
            return LocalBackend.refuse(1003, "no device id");
        }
        String known = request.param("openid");
        String openId = known.isEmpty() ? md5("guest|" + request.param("appid") + "|" + device).toUpperCase() : known;
        String channel = request.param("channel");
        String regChannel = request.param("regChannel").isEmpty() ? channel : request.param("regChannel");
        String pf = "guest-" + channel;
        // With the client's anti-addiction switch on, the answer carries the login rules.
        JSONObject answer = "1".equals(request.param("client_hope_switch"))
                ? AntiAddictRoutes.loginRules(request, openId) : new JSONObject();
        return answer.put("ret", 0).put("flag", 0).put("msg", "success")
                .put("first", known.isEmpty() ? 1 : 0)
                .put("openid", openId)
                .put("openkey", md5(openId + "|" + request.param("ts")))
                .put("pf", pf)
                .put("pfKey", md5(openId + "|" + pf))
                .put("regChannel", regChannel);
    }

    static String md5(String text) throws Exception {
        return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }
}
