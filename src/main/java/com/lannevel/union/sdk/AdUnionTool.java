package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdHelper;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.adcache.AdDropManager;
import com.lannevel.union.sdk.utils.InstallReceiver;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.Map;

/**
 * The aggregator's start and its app ids. {@link #init} hands the app and the ad exchange manager to
 * {@link AdTool}, follows the host's activities and app installs, and starts every network whose app id the exchange
 * config holds ("tt", "gdt", "ks", "ssp", "vv", "op", "hw", "pdd"; pdd as "appId&appToken"). Each
 * network starts once; its privacy flags come from the exchange config. It also loads the units' drop counts.
 */
public class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    /** The app whose package-added broadcasts are followed. */
    private static Application installApp;

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public static void init(Application application, LiquidAdManager adxManager, boolean debug,
                            UnionCustomController controller) {
        AdTool.getAdTool().init(application, adxManager, debug);
        AdDropManager.initDropCounts();
        UnionActivityUtils.getInstance().register(application);
        if (installApp != application) {
            installApp = application;
            application.registerReceiver(new InstallReceiver(), InstallReceiver.filter());
        }
        AdUnionTool tool = getAdTool();
        String appId;
        if (!TextUtils.isEmpty(appId = tool.getAppId("tt"))) TtAdLoader.initSdk(application, appId, debug, controller);
        if (!TextUtils.isEmpty(appId = tool.getAppId("gdt"))) GdtAdLoader.initSdk(application, appId);
        if (!TextUtils.isEmpty(appId = tool.getAppId("ks"))) KsUnionAdapter.initSdk(application, appId, debug);
        if (!TextUtils.isEmpty(appId = tool.getAppId("ssp"))) BaiduSspAdManager.initSdk(application, appId);
        if (!TextUtils.isEmpty(appId = tool.getAppId("vv"))) VivoAdLoader.initSdk(application, appId, debug);
        if (!TextUtils.isEmpty(appId = tool.getAppId("op"))) OppoRewardVideoHelper.init2(application, appId, debug);
        if (!TextUtils.isEmpty(appId = tool.getAppId("hw"))) HuaweiAdHelper.initSdk(application, appId);
        if (!TextUtils.isEmpty(appId = tool.getAppId("pdd"))) PddRewardVideoAdapter.initSdk(application, appId, debug);
    }

    /**
     * Tells the networks that the app exits (OPPO ends its session on the last host activity) and keeps the units'
     * drop counts for the next run.
     */
    public static void exitApp() {
        OppoRewardVideoHelper.exitApp();
        AdDropManager.saveDropState();
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    /** The app id the exchange config gives a network, or null. */
    public String getAppId(String source) {
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        Map<String, String> ids = manager == null ? null : manager.getAppIds();
        return ids == null ? null : ids.get(source);
    }
}
