package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.heytap.msp.mobad.api.MobAdManager;
import com.kwad.sdk.api.KsAdSDK;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.mobilead.manager.VivoAdManager;
import com.xunmeng.amiibo.ULinkSdk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdUnionToolTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "5001");
        appIds.put("gdt", "1101");
        appIds.put("ks", "9001");
        appIds.put("vv", "v-media");
        appIds.put("op", "op-app");
        appIds.put("pdd", "pdd-app&pdd-token");
        AdUnionTool.init(app, TestAdx.manager(TestAdx.values("getAppIds", appIds, "isForbidPerm", true)), false, null);
    }

    @Test
    public void initStartsEachConfiguredNetworkWithTheExchangePrivacyFlags() {
        assertTrue(TTAdSdk.isInitSuccess());
        assertTrue(GDTAdSdk.isInitialized());
        assertNotNull(KsAdSDK.getLoadManager());
        assertTrue(VivoAdManager.getInstance().isInitialized());
        assertTrue(ULinkSdk.isInitialized());
        assertEquals(Boolean.FALSE, GlobalSetting.privacyInfo.get("device_id"));
        assertEquals("1101", AdUnionTool.getAdTool().getAppId("gdt"));
    }

    @Test
    public void installOfAClickedAppIsReportedOnce() {
        AdInfoModel info = new AdInfoModel(7L, "unit");
        info.source = "gdt";
        GdtAdLoader.addInstallListener("com.example.game", info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        app.sendBroadcast(added);
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        long installs = ShadowLog.getLogsForTag(ReportHandler.TAG).stream().filter(l -> l.msg.startsWith("ad_installed")).count();
        assertEquals(1, installs);
    }

    @Test
    public void exitEndsTheOppoSession() {
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MobAdManager.getInstance().isInitialized());
        AdUnionTool.exitApp();
        assertFalse(MobAdManager.getInstance().isInitialized());
    }
}
