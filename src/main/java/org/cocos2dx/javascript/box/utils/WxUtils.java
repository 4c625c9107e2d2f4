package org.cocos2dx.javascript.box.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Holds the WeChat API of the host app, registered under the app id its manifest names. */
public class WxUtils {

    /** Manifest meta-data that holds the host app's WeChat app id. */
    public static final String APP_ID_KEY = "WX_APPID";

    private final IWXAPI api;

    public WxUtils(Context context) {
        api = WXAPIFactory.createWXAPI(context, readAppId(context), true);
    }

    public IWXAPI getApi() {
        return api;
    }

    private static String readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(APP_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
