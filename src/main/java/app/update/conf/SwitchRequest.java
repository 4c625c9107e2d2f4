package app.update.conf;

import android.os.Build;

import app.netinfo.DeviceInfo2;
import app.netinfo.NetworkInfo2;
import app.sdk.UserApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

public class SwitchRequest {
    public String appId = "";
    public int scene = 0;
    public String soMd5 = "";
    public String productModel = "";
    public String os = "";
    public String osVersion = "";
    public String sdkVersion = "";
    public String appVersionName = "";
    public int appVersionCode = 0;
    public String apn = "";
    public String openId = "";
    public int platform = ePlatform.None.val();
    public String channel = "";
    public String regChannel = "";

    /** The parameters of this app, device and login record (scene 0; no payload known yet). */
    public static SwitchRequest current() {
        SwitchRequest request = new SwitchRequest();
        d sdk = d.k();
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        request.appId = sdk.n();
        request.productModel = DeviceInfo2.getModel();
        request.os = "android";
        request.osVersion = Build.VERSION.RELEASE;
        request.sdkVersion = sdk.p();
        request.appVersionName = sdk.j();
        request.appVersionCode = sdk.i();
        request.apn = NetworkInfo2.getNetworkTypeString(sdk.e());
        request.openId = record.open_id;
        request.platform = record.platform;
        request.channel = sdk.f();
        request.regChannel = UserApi.getInstance().getRegisterChannelId();
        return request;
    }
}
