package com.tencent.ysdk.api;

import android.app.Activity;

import app.netinfo.DeviceInfo2;
import app.sdk.UserApi;
import app.util.ConfigStore;
import app.zenvario.ZenvaRioManager;
import sdk.module.ModuleManager;

import com.tencent.ysdk.shell.framework.d;

/**
 * The SDK's public start: the game calls onCreate from its main Activity, then onResume and
 * onPause from the same Activity's lifecycle.
 */
public class YSDKApi {

    private YSDKApi() {
    }

    /** Sets up the framework (context, settings, loopers) and builds the built-in modules. */
    public static void onCreate(Activity activity) {
        d.k().init(activity);
        ConfigStore.init(activity.getApplicationContext());
        ModuleManager.getInstance().initModules();
    }

    public static void onResume(Activity activity) {
        UserApi.getInstance().onResume(activity);
        ZenvaRioManager.getInstance().onForeground(true);
    }

    public static void onPause(Activity activity) {
        UserApi.getInstance().onPause(activity);
        ZenvaRioManager.getInstance().onForeground(false);
    }

    public static void autoLogin() {
        UserApi.getInstance().autoLogin();
    }

    public static String getChannelId() {
        return d.k().f();
    }

    public static String getRegisterChannelId() {
        return UserApi.getInstance().getRegisterChannelId();
    }

    public static String getVersion() {
        return d.k().p();
    }

    public static String getQImei() {
        return DeviceInfo2.getQimei16();
    }

    public static String getQImei36() {
        return DeviceInfo2.getQimei36();
    }
}
