package app.update.conf;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class UpdateConfRequest extends f {
    private SwitchRequest params = null;
    private h listener;

    public UpdateConfRequest(SwitchRequest request, h requestListener) {
        super("/conf/get_ysdk_update_conf");
        this.params = request;
        this.listener = requestListener;
    }

    @Override
    protected String d() {
        StringBuilder builder = new StringBuilder();
        builder.append("?");

        builder.append("appid");
        builder.append("=");
        builder.append(UrlEncoder.encode(this.params.appId));
        builder.append("&");

        builder.append("scene");
        builder.append("=");
        builder.append(String.valueOf(this.params.scene));

        appendParam(builder, this.params.soMd5, "soMd5");
        appendParam(builder, this.params.productModel, "productModel");
        appendParam(builder, this.params.os, "os");
        appendParam(builder, this.params.osVersion, "osVersion");
        appendParam(builder, this.params.sdkVersion, "sdkVersion");
        appendParam(builder, this.params.appVersionName, "appVersionName");
        if (this.params.appVersionCode > 0) {
            builder.append("&");

            builder.append("appVersionCode");
            builder.append("=");
            builder.append(this.params.appVersionCode);
        }
        appendParam(builder, this.params.apn, "apn");
        appendParam(builder, this.params.openId, "openid");
        if (this.params.platform > 0) {
            builder.append("&");

            builder.append("platform");
            builder.append("=");
            builder.append(this.params.platform);
        }
        appendParam(builder, this.params.channel, "channel");
        appendParam(builder, this.params.regChannel, "regChannel");

        Logger2.d(builder.toString());

        try {
            builder.append(b(ePlatform.getEnum(this.params.platform), this.params.openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return a() + builder.toString();
    }

    private void appendParam(StringBuilder sb, String value, String name) {
        if (!TextUtils.isEmpty(value)) {
            sb.append("&");

            sb.append(name);
            sb.append("=");
            sb.append(UrlEncoder.encode(value));
        }
    }

    @Override
    protected void a(int code, JsonWrapper jsonWrapper) {
        g response = new SwitchResponse();
        response.a(code, jsonWrapper);
        Log.d("YSDK", "request conf: /conf/get_ysdk_update_conf");
        h currentListener = this.listener;
        if (currentListener != null) {
            currentListener.a(response);
        }
    }

    @Override
    protected void a(int code, String message) {
        g response = new SwitchResponse();
        response.a(code, message);
        h currentListener = this.listener;
        if (currentListener != null) {
            currentListener.a(response);
        }
    }

}
