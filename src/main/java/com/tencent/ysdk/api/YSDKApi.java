package com.tencent.ysdk.api;

import android.app.Activity;

import app.netinfo.DeviceInfo2;
import app.remoteconfig.ConfigManager;
import app.sdk.UserApi;
import app.update.conf.SwitchRequest;
import app.update.conf.UpdateConfRequest;
import app.util.ConfigStore;
import app.wakeup.WakeUpManager;
import app.zenvario.ZenvaRioManager;
import sdk.module.ModuleManager;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.k;

/**
 * The SDK's public start: the game calls onCreate from its main Activity, then onResume and
 * onPause from the same Activity's lifecycle.
 */
public class YSDKApi {

    private YSDKApi() {
    }

    /**
     * Sets up the framework (context, settings, loopers), builds the built-in modules and asks for
     * the remote and update config, then wakes the app store where the config allows it.
     */
    public static void onCreate(Activity activity) {
        d.k().init(activity);
        ConfigStore.init(activity.getApplicationContext());
        ModuleManager.getInstance().initModules();
        // The remote config: its values and rules reach g.a_2 when the answer comes.
        ConfigManager.getInstance().requestConfig(0);
        // The update config: it loads the pay-protection library and any payload it names.
        k.a().a(new UpdateConfRequest(SwitchRequest.current(), null));
        WakeUpManager.getInstance().wakeUp();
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
