package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.union.sdk.AdUnionTool;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;

/** The host's start: the aggregator on the exchange manager, the networks from the exchange's config. */
@RunWith(RobolectricTestRunner.class)
public class LiquidAdManagerImplTest {
    @After
    public void stop() {
        LocalBackend.stop();
    }

    @Test
    public void hostStartInitsTheNetworksOfTheExchangeConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiquidAdManagerImpl adx = TestExchange.start(app);
        AdUnionTool.init(app, adx, false, null);
        assertNull(AdUnionTool.getAdTool().getAppId("gdt"));
        assertTrue(adx.isForbidPerm());

        boolean[] back = new boolean[2];
        adx.uploadConfig(ok -> {
            back[0] = true;
            back[1] = ok;
        });
        TestExchange.await(() -> back[0]);
        assertTrue(back[1]);
        AdUnionTool.init(app, adx, false, null);

        String gdt = AdUnionTool.getAdTool().getAppId("gdt");
        assertEquals("gdt-" + Integer.toHexString(app.getPackageName().hashCode()), gdt);
        assertTrue(GDTAdSdk.isInitialized());
        assertEquals(Boolean.TRUE, GlobalSetting.privacyInfo.get("device_id"));
    }
}
