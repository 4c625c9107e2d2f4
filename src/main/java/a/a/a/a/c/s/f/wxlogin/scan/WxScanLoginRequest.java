/*
 * Scan-code login request to the "/auth/wx_scan_code_login" path, built on the framework's request
 * base class. d builds the query string from appId, the URL-encoded scope and nonceStr, then
 * appends the common parameters for the WX platform. Both result overrides wrap the outcome in a
 * WxScanLoginResponse and pass it to the callback.
 */
package a.a.a.a.c.s.f.wxlogin.scan;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.URLEncoder;

public class WxScanLoginRequest extends f {
    String appId;
    String scope;
    String nonceStr;
    private h callback;

    public WxScanLoginRequest(String url, String appId, String scope, String noncestr, String signature, h callback) {
        super("/auth/wx_scan_code_login");
        this.appId = appId;
        this.scope = scope;
        nonceStr = noncestr;
        this.callback = callback;
        e_3 = true;
    }

    @Override
    protected void a(int code, JsonWrapper json) {
        WxScanLoginResponse response = new WxScanLoginResponse();
        response.a(code, json);
        // A null callback means the response is built and then dropped.
        if (callback != null) {
            callback.a(response);
        }

    }

    @Override
    protected void a(int code, String msg) {
        // Failures arrive in message form but reach the same callback, so the callback handles
        // success and error through one type.
        WxScanLoginResponse response = new WxScanLoginResponse();
        response.a(code, msg);
        if (callback != null) {
            callback.a(response);
        }

    }

    @Override
    protected String d() {
        String commonUrl = "";
        try {
            StringBuilder sb = new StringBuilder();
            // Only scope is URL-encoded; appId and nonceStr are appended as they are, so they must
            // already be safe in a URL.
            sb.append("?").append("openappid").append("=").append(appId)
                    .append("&").append("scope").append("=").append(URLEncoder.encode(scope, "UTF-8"))
                    .append("&").append("noncestr").append("=").append(nonceStr);

            Logger2.d(sb.toString());

            commonUrl = b(ePlatform.WX, "");

            return a() + sb.toString() + commonUrl;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
        }

        return "";
    }
}
