/*
 * Builds the "/hope/queryCertification" request from login values stored at construction and turns
 * each reply into a CertificationResponse. d joins the atk and loginType pairs with the string
 * returned by b. Both a overrides fill a fresh CertificationResponse through its a method and pass
 * it to the callback when it is non-null.
 */
package zenvario.request;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;
import zenvario.response.CertificationResponse;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class QueryCertificationRequest extends f {
    private int loginType;
    private int platform;
    private String openId;
    private String atk;

    private h callback;

    public QueryCertificationRequest(int loginType, int platform, String openId, String atk, h callback) {
        super("/hope/queryCertification");
        this.loginType = loginType;
        this.platform = platform;
        this.openId = openId;
        this.atk = atk;
        this.callback = callback;
    }

    @Override
    protected void a(int i, JsonWrapper jsonWrapper) {
        g response = new CertificationResponse();
        response.a(i, jsonWrapper);
        if (callback != null) {
            callback.a(response);
        }
    }

    @Override
    protected void a(int i, String s) {
        g response = new CertificationResponse();
        response.a(i, s);
        if (callback != null) {
            callback.a(response);
        }
    }

    @Override
    protected String d() {
        // Each pair starts with "&", and "?" is inserted before them in the return, e.g. for
        // loginType 2 the result reads a() + "?&atk=<encoded atk>&loginType=2" + the common
        // string.
        StringBuilder builder = new StringBuilder();

        builder.append("&");
        builder.append("atk");
        builder.append("=");
        builder.append(UrlEncoder.encode(atk));

        builder.append("&");
        builder.append("loginType");
        builder.append("=");
        // loginType is an int, so it is appended without encoding.
        builder.append(loginType);

        if (d.k().s()) {
            Logger2.d(builder.toString());
        }

        String common;
        try {
            // The stored int platform is mapped back to ePlatform before b is called, and any
            // exception gives an empty string.
            common = b(ePlatform.getEnum(platform), openId);
        } catch (Exception e) {
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        return a() + "?" + builder.append(common).toString();
    }
}
