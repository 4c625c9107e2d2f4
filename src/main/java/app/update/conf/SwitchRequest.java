package app.update.conf;

import com.tencent.ysdk.framework.common.ePlatform;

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

}
