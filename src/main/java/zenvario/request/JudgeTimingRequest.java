/*
 * Turns JudgeTimingParams into a query string for the "/hope/judgeTiming" request and turns each
 * reply into a JudgeTimingResponse. Both a overrides, one taking a JsonWrapper and one taking a
 * String, fill a fresh response through its a method and hand it to the callback if one was given.
 * d reads the shared params, so their fields must be set before it runs.
 */
package zenvario.request;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;
import zenvario.params.JudgeTimingParams;
import zenvario.response.JudgeTimingResponse;

import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class JudgeTimingRequest extends f {

    private JudgeTimingParams params;

    private h callback;

    public JudgeTimingRequest(JudgeTimingParams params, h callback) {
        super("/hope/judgeTiming");
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void a(int errCode, JsonWrapper json) {
        g response = new JudgeTimingResponse();
        response.a(errCode, json);
        if (callback != null)
            callback.a(response);
    }

    @Override
    protected void a(int i, String errMsg) {
        g response = new JudgeTimingResponse();
        response.a(i, errMsg);
        if (callback != null) {
            callback.a(response);
        }
    }

    @Override
    protected String d() {
        StringBuilder builder = new StringBuilder();

        // Pairs come out in fixed order, e.g. context abc, factType 1, duration 60 start the
        // string as ?context=abc&factType=1&duration=60.
        builder.append("?");
        builder.append("context");
        builder.append("=");
        builder.append(UrlEncoder.encode(params.context));

        builder.append("&");
        builder.append("factType");
        builder.append("=");
        builder.append(UrlEncoder.encode(String.valueOf(params.factType)));

        builder.append("&");
        builder.append("duration");
        builder.append("=");
        builder.append(UrlEncoder.encode(String.valueOf(params.duration)));

        // The sent key is visitor_switch, and an unset field sends -1.
        builder.append("&");
        builder.append("visitor_switch");
        builder.append("=");
        builder.append(UrlEncoder.encode(String.valueOf(params.visitorSwitch)));


        String common;
        try {
            common = b(params.platform, params.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            // Any failure yields an empty string rather than a partial URL.
            return "";
        }

        // Logs only the request's own pairs, not the common string.
        Logger2.d(builder.toString());

        return a() + builder.append(common).toString();
    }
}
