/*
 * Builds the request URL for the `/auth/guest_verify_login` endpoint and passes the parsed result
 * to a listener. `d()` assembles the query string from SDK values, the device id, the reg channel,
 * the optional `openid`, the MAC address, the platform key and two switch flags, then appends the
 * common parameters. Success and error callbacks both wrap their input in a new
 * `GuestLoginResponse` and forward it to the same listener, so the listener sees one response type
 * either way.
 */
package a.a.a.a.c.s.f.u9f2.guestlogin;

import app.sdk.shell.core.base.util.JsonWrapper;
import app.netinfo.DeviceInfo2;
import app.log.Logger2;
import app.util.StringUtil;
import app.util.codec.UrlEncoder;
import app.stat.DeviceIdProvider;
import app.login.platform.PlatformKeys;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class GuestLoginRequest extends f {
    private h listener = null;
    private String openId = "";
    private String regChannel = "";
    /**
     * -1 is sent unless `setVisitorSwitch` is called before the URL is built.
     */
    private int visitorSwitch = -1;

    public GuestLoginRequest(String openId, String regChannel, h listener) {
        super("/auth/guest_verify_login");
        this.openId = openId;
        this.regChannel = regChannel;
        this.listener = listener;
        this.e_3 = true;
    }

    @Override
    protected void a(int ret, JsonWrapper jsonWrapper) {
        // The response parses itself from `ret` and the JSON body; when no listener was given, it
        // is built and then dropped.
        g resp = new GuestLoginResponse();
        resp.a(ret, jsonWrapper);

        if (listener != null) {
            listener.a(resp);
        }
    }

    @Override
    protected void a(int ret, String msg) {
        // Errors reuse the success response type, filled from `ret` and `msg` instead of JSON.
        g resp = new GuestLoginResponse();
        resp.a(ret, msg);

        if (listener != null) {
            listener.a(resp);
        }

    }

    @Override
    protected String d() {

        d sdk = d.k();
        StringBuilder query = new StringBuilder();

        // channel
        query.append("?").append("channel").append("=").append(UrlEncoder.encode(sdk.f()));

        // offerid
        query.append("&").append("offerid").append("=").append(UrlEncoder.encode(sdk.l()));

        // deviceid
        query.append("&").append("deviceid").append("=")
                .append(UrlEncoder.encode(DeviceIdProvider.getInstance().getDeviceId()));


        // regChannel
        query.append("&").append("regChannel").append("=")
                .append(UrlEncoder.encode(regChannel));

        // openid
        if (!StringUtil.isEmpty(this.openId)) {
            // `openid` is left out entirely when empty, for example on a first guest login with no
            // stored id; `regChannel` is sent even when empty.
            query.append("&").append("openid").append("=")
                    .append(UrlEncoder.encode(this.openId));
        }

        // mac地址
        String macAddress = DeviceInfo2.getMacAddress(d.k().e());

        // A missing MAC address is sent as an empty `mac` value rather than omitted, so the
        // parameter is always present.
        if (StringUtil.isEmpty(macAddress)) {
            macAddress = "";
        }
        query.append("&").append("mac").append("=").append(UrlEncoder.encode(macAddress));

        // platform
        String platform = PlatformKeys.buildPlatformKey(ePlatform.Guest);
        Logger2.debug("final platform:" + platform);
        query.append("&").append("platform").append("=")
                .append(UrlEncoder.encode(platform));

        // 防沉迷开关
        boolean bool = a_2.a("YSDK_ZENVARIO_SWITCH", false);
        // The zenvario config flag goes out as "1" or "0", defaulting to "0".
        String accSwitch = bool ? "1" : "0";
        query.append("&").append("client_hope_switch").append("=")
                .append(UrlEncoder.encode(accSwitch));

        // 游客开关
        query.append("&").append("visitor_switch").append("=")
                .append(UrlEncoder.encode(String.valueOf(visitorSwitch)));


        String common = "";
        try {
            common = b(ePlatform.Guest, this.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters cannot be built, the whole request URL becomes an empty
            // string instead of a partial URL.
            return "";
        }
        Logger2.debug(query.toString());

        // The common parameters are appended after all the fields above, and the result of `a()`
        // is prefixed to form the full URL.
        return a() + query.append(common).toString();
    }

    /**
     * 游客开关 请求时传入
     */
    public void setVisitorSwitch(int visitorSwitch) {
        this.visitorSwitch = visitorSwitch;
    }
}
