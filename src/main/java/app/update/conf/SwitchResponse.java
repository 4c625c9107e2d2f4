package app.update.conf;

import app.hades.HadesBridge;
import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.k.g;

public class SwitchResponse extends g {
    public String sdkConf = "";
    public String dexInfo = "";

    private void parseConf(JsonWrapper jsonWrapper) {
        try {
            jsonWrapper.getString("time");
            if (jsonWrapper.has("data")) {
                JsonWrapper data = new JsonWrapper(jsonWrapper.getJSONObject("data"));
                data.optString("patch_info", "");
                this.sdkConf = data.optString("sdk_conf", "");
                HadesBridge.init();
                if (data.has("dex_info")) {
                    String dexJson = data.optString("dex_info", "");
                    this.dexInfo = dexJson;
                    JsonWrapper dex = new JsonWrapper(dexJson);
                    String main = dex.optString("main", "");
                    String md5 = dex.optString("md5", "");
                    String url = dex.optString("url", "");
                    // 三项都有值时才加载
                    if (!TextUtils.isEmpty(main) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url)) {
                        HadesBridge.getInstance(url, md5, main);
                    }
                }
            } else {
                Logger2.i("ZenvaRio", jsonWrapper.toString());
            }
        } catch (Exception e) {
            Logger2.e("ZenvaRio", "error=" + e.getMessage());
        }
    }

    @Override
    public void b(JsonWrapper jsonWrapper) {
        super.a(jsonWrapper);
        if (this.a_5 == 0) {
            parseConf(jsonWrapper);
        } else {
            Logger2.i("ZenvaRio", jsonWrapper.toString());
        }
    }
}
