/*
 * Request to the /conf/get_conf path. Both completion overloads wrap the result code and payload
 * in a ConfigResponse and pass it to the callback, dropping it when the callback is null. d builds
 * the query from the app id and the login record.
 */
package app.remoteconfig.net;

import app.sdk.shell.core.base.util.JsonWrapper;

import app.sdk.UserApi;
import app.stat.ReportSender;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class ConfigRequest extends f {
    private h callback;

    public ConfigRequest(h callback) {
        super("/conf/get_conf");
        this.callback = callback;
    }

    @Override
    protected void a(int ret, JsonWrapper data) {
        g response = new ConfigResponse();
        response.a(ret, data);
        if (callback != null){
            callback.a(response);
        }
    }

    @Override
    protected void a(int ret, String data) {
        g response = new ConfigResponse();
        response.a(ret, data);
        if (callback != null){
            callback.a(response);
        }
    }

    @Override
    protected String d() {
        StringBuilder url = new StringBuilder();

        try {
            // If reading the app id or login record throws, the error is reported and the query
            // keeps only what was appended so far. With app id 123 the query starts openappid=123,
            // followed directly by b's output for the platform and open id.
            String appid = d.k().n();
            // 必须参数 拼写到url里面
            url.append("openappid");
            url.append("=");
            url.append(appid);

            // 可选参数
            UserLoginRet ret = UserApi.getInstance().getLoginRecord();
            url.append(b(ePlatform.getEnum(ret.platform), ret.open_id));
        }catch (Exception e){
            ReportSender.report(null, e);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(a() + "?" + url.toString());
        return builder.toString();
    }
}
