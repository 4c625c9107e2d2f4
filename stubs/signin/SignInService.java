// Stand-in for the QQ and WeChat sign-in services (the phone's QQ / WeChat apps and their servers, not rebuilt).
// The SDK hands a login, a profile query or a WeChat QR-code sign-in to it; it answers from the request: the phone's
// signed-in account (`account`) gets an open id per platform and app id, with tokens that only this service issues
// and later accepts. The QR code is a plain placeholder picture drawn from the request, not a scannable code.
package signin;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONObject;

import java.security.MessageDigest;

public final class SignInService {
    public static final String QQ = "qq";
    public static final String WX = "wx";
    /** Refused: a QR-code request without app id or signature. */
    public static final int ERR_BAD_REQUEST = 100044;
    /** Refused: the token was not issued by this service for this user and app. */
    public static final int ERR_BAD_TOKEN = 100015;

    /** The account signed in on the phone's QQ / WeChat app. */
    public static volatile String account = "player";

    /** A login or profile answer: code 0 with the data, else the error code and message. */
    public interface Callback {
        void onResult(int code, String msg, JSONObject data);
    }

    /** A QR-code sign-in: the code to show, or why there is none. */
    public interface QrCallback {
        void onQrCode(Bitmap code);

        void onQrError(int code, String msg);
    }

    private static volatile boolean qrActive;

    private SignInService() {
    }

    /** Signs the phone's account in to the app: open id, tokens and their lifetimes in seconds. */
    public static void login(String platform, String appId, Callback callback) {
        try {
            String openId = hash(platform + "|" + appId + "|" + account).toUpperCase();
            JSONObject data = new JSONObject().put("openid", openId)
                    .put("access_token", token(platform, appId, openId, "access"))
                    .put("expires_in", QQ.equals(platform) ? 90 * 86400 : 7200);
            if (QQ.equals(platform)) {
                data.put("pay_token", token(platform, appId, openId, "pay")).put("pay_expires_in", 6 * 86400)
                        .put("pf", "qq_m_qq-" + appId).put("pfkey", hash(openId + "|pf"));
            } else {
                data.put("refresh_token", token(platform, appId, openId, "refresh")).put("refresh_expires_in", 30 * 86400);
            }
            callback.onResult(0, "ok", data);
        } catch (Exception e) {
            callback.onResult(-1, e.toString(), null);
        }
    }

    /** The profile of the user the access token was issued to. */
    public static void userInfo(String platform, String appId, String openId, String accessToken, Callback callback) {
        try {
            if (accessToken == null || !token(platform, appId, openId, "access").equals(accessToken)) {
                callback.onResult(ERR_BAD_TOKEN, "invalid access token", null);
                return;
            }
            callback.onResult(0, "ok", new JSONObject().put("openid", openId).put("nickname", account)
                    .put("figureurl", ""));
        } catch (Exception e) {
            callback.onResult(-1, e.toString(), null);
        }
    }

    /** Starts a QR-code sign-in with the back end's signed parameters and hands out the code to show. */
    public static void qrCode(String appId, String scope, String nonceStr, String timestamp, String signature,
                              QrCallback callback) {
        if (appId == null || appId.isEmpty() || signature == null || signature.isEmpty()) {
            callback.onQrError(ERR_BAD_REQUEST, "no app id or signature");
            return;
        }
        try {
            byte[] bits = MessageDigest.getInstance("SHA-256")
                    .digest((appId + "|" + scope + "|" + nonceStr + "|" + timestamp + "|" + signature).getBytes("UTF-8"));
            int size = 16;
            Bitmap code = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < size * size; i++) {
                boolean dark = (bits[(i / 8) % bits.length] >> (i % 8) & 1) == 1;
                code.setPixel(i % size, i / size, dark ? Color.BLACK : Color.WHITE);
            }
            qrActive = true;
            callback.onQrCode(code);
        } catch (Exception e) {
            callback.onQrError(-1, e.toString());
        }
    }

    /** Stops waiting for the shown code to be scanned. */
    public static void stopQrCode() {
        qrActive = false;
    }

    /** True while a shown code waits to be scanned. */
    public static boolean isQrActive() {
        return qrActive;
    }

    private static String token(String platform, String appId, String openId, String kind) throws Exception {
        return hash(kind + "|" + platform + "|" + appId + "|" + openId);
    }

    private static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
