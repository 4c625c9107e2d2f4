/*
 * Builds the "/hope/reportExecute" request from a QueryCertificationParams, using its ruleName,
 * instrTraceId and execTime plus the platform and openId passed to b. No callback is held and both
 * a overrides are empty, so replies and errors are dropped.
 */
package zenvario.request;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;
import zenvario.params.QueryCertificationParams;

import com.tencent.ysdk.shell.framework.k.f;

public class ReportExecuteRequest extends f {

    private QueryCertificationParams params;

    public ReportExecuteRequest(QueryCertificationParams params) {
        super("/hope/reportExecute");
        this.params = params;
    }

    @Override
    protected void a(int i, String s) {

    }

    @Override
    protected void a(int i, JsonWrapper jsonWrapper) {

    }

    @Override
    protected String d() {
        StringBuilder builder = new StringBuilder();

        // e.g. ruleName r1, instrTraceId t9, execTime 30 give
        // ?ruleName=r1&instrTraceId=t9&execTime=30, with the string from b appended directly
        // after.
        builder.append("?");
        builder.append("ruleName");
        builder.append("=");
        builder.append(UrlEncoder.encode(params.ruleName));

        builder.append("&");
        builder.append("instrTraceId");
        builder.append("=");
        builder.append(UrlEncoder.encode(params.instrTraceId));


        builder.append("&");
        builder.append("execTime");
        builder.append("=");
        builder.append(UrlEncoder.encode(String.valueOf(params.execTime)));

        String common;
        try {
            common = b(params.platform, params.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            // Returns an empty string, not a partial URL, when b throws.
            return "";
        }

        return a() + builder.append(common).toString();
    }
}
