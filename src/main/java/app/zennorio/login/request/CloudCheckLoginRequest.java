/*
 * Builds a signed POST for the CloudCheckLoginV2 command from the cloud launch info. The
 * constructor assembles the JSON body from the CgInfo plus host, device, channel and SDK fields,
 * then computes an HMAC digest over a newline-joined string of the method, path, content type,
 * secret ID, time and body. a(HttpURLConnection) sends that digest and time as headers, and d()
 * builds the URL with an auth query for the host user. Each reply, success or error, is wrapped in
 * a CloudFreeLoginResponse and passed to the given callback.
 */
package app.zennorio.login.request;

import app.netinfo.DeviceInfo2;
import app.log.Logger2;
import app.sdk.plugin.core.common.util.HmacSigner;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.StringUtil;
import a.a.a.a.c.s.f.freelogin.FreeLoginRet;
import a.a.a.a.c.s.f.freelogin.FreeLoginUserModule;
import app.cg.login.debug.CgInfo;

import android.util.Base64;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCheckLoginRequest extends f {

    private String requestBody;

    /**
     * Seconds since the epoch as text, set only when game info is given; the same string is signed
     * and sent in Auth-Request-Time.
     */
    private String requestTime;

    private String signature;

    private h callback;

    /**
     * Used by d() for the auth query; stays null when no game info is given.
     */
    private String hostUserId;


    public CloudCheckLoginRequest(CgInfo _gameInfo, h _callback) {
        super("");

        if (null != _gameInfo) {
            try {
                Logger2.info("YSDK_CG_LOGIN", "cgInfo loginMode= " + _gameInfo.getLoginMode());
                // Milliseconds are cut to whole seconds, e.g. 1234567890123 becomes "1234567890".
                requestTime = String.valueOf(System.currentTimeMillis() / 1000);
                // Starts from all of the game info's own JSON fields; the puts below add keys or
                // overwrite ones with the same name.
                JSONObject params = new JSONObject(_gameInfo.toJsonString());

                params.put("hostAppid", _gameInfo.getHostAppid());//自有应用Appid
                hostUserId = _gameInfo.getHostUserId();
                params.put("hostUserID", hostUserId);//自有应用存储的登录账号

                params.put("imei", DeviceInfo2.getImei());

                params.put("channel", YSDKApi.getChannelId());//应用宝分发渠道号
                params.put("regchannel", YSDKApi.getRegisterChannelId());//应用宝首次注册渠道号
                params.put("platform", "yybcloudgame");
                params.put("version", YSDKApi.getVersion());//SDK版本号
                params.put("openappid", d.k().n());//应用宝AppID
                params.put("offerid", _gameInfo.getOfferId());//计费ID
                params.put("loginMode", _gameInfo.getLoginMode());

                params.put("cloudPayToken", _gameInfo.getPayToken());

                requestBody = params.toString();

            } catch (JSONException e) {
                // A build failure is reported as ret -1 and flag 103101, with a timestamp in
                // seconds, and the body falls back to the bare game info JSON without the added
                // fields.
                FreeLoginRet ysdkFeeLoginRet = new FreeLoginRet();
                ysdkFeeLoginRet.ret = -1;
                ysdkFeeLoginRet.flag = 103101;
                ysdkFeeLoginRet.msg = "request exception:" + e.toString() + ", loginInfo:" + _gameInfo.toJsonString();
                FreeLoginUserModule.reportFreeLoginEvent(ysdkFeeLoginRet, System.currentTimeMillis() / 1000);

                requestBody = _gameInfo.toJsonString();
                Logger2.error("sandbox", e);
            }

        } else {
            // With no game info the body is empty but is still signed and sent.
            requestBody = "";
        }

        // the body carries the pay token, so only its size is logged
        int bodyLength = requestBody != null ? requestBody.length() : 0;
        Logger2.info("YSDK_FREE_LOGIN", "ZennoRioFreeloginRequest>> body length=" + bodyLength);
        Logger2.info("YSDK_CG_LOGIN", "ZennoRioFreeloginRequest>> body length=" + bodyLength);

        c = StringUtil.toBytes(requestBody);

        //gen signature
        String[] heads = {"POST",
                "/cmd/CloudCheckLoginV2", "json", "ysdk",
                requestTime, requestBody};

        // The digest covers all six values in this order, e.g.
        // "POST\n/cmd/CloudCheckLoginV2\njson\nysdk\n1234567890\n{...}", so the body and the time
        // header must stay exactly as signed.
        String stringBuilder = StringUtil.join("\n", heads);

        byte[] key = StringUtil.toBytes("YOUR_SIGN_KEY");
        byte[] data = StringUtil.toBytes(stringBuilder);


        // The digest is Base64 without line breaks, since a header value can't hold a newline.
        signature = Base64.encodeToString(HmacSigner.sign(data, key), Base64.NO_WRAP);

        // Both reply paths pass their result here; a null callback drops replies.
        callback = _callback;
    }

    @Override
    protected void a(int i, JsonWrapper _jsonWrapper) {
        CloudFreeLoginResponse cloudFreeLoginResponse = new CloudFreeLoginResponse();
        cloudFreeLoginResponse.a(i, _jsonWrapper);
        if (callback != null) {
            callback.a(cloudFreeLoginResponse);
        }
    }

    @Override
    protected void a(int i, String s) {
        CloudFreeLoginResponse cloudFreeLoginResponse = new CloudFreeLoginResponse();
        // The error path builds the same response type, so the callback gets a
        // CloudFreeLoginResponse either way.
        cloudFreeLoginResponse.a(i, s);
        if (callback != null) {
            callback.a(cloudFreeLoginResponse);
        }
    }

    @Override
    public void a(HttpURLConnection _httpURLConnection) {
        // The base headers are set first, and setRequestProperty replaces any of them that share a
        // name with the ones below.
        super.a(_httpURLConnection);
        _httpURLConnection.setRequestProperty("Content-Type", "json");
        _httpURLConnection.setRequestProperty("Auth-Secret-ID", "ysdk");
        _httpURLConnection.setRequestProperty("Auth-Secret-Digest", signature);
        _httpURLConnection.setRequestProperty("Auth-Request-Time", String.valueOf(requestTime));
    }

    @Override
    protected String d() {
        String authPath = "";
        try {
            // The auth query always uses the QQ platform with the host user ID; if it fails,
            // authPath stays "" and the URL ends at the bare "?".
            authPath = b(ePlatform.QQ, hostUserId);
        } catch (Exception e) {
            // without auth parameters the bare url is used
        }
        return CloudUrlBuilder.buildUrl("CloudCheckLoginV2") + authPath;
    }

}
