package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Baidu reward request carries the best cached bid: its network code and its cpm x100. */
@RunWith(RobolectricTestRunner.class)
public class BaiduRewardExtrasTest {
    private static final long SLOT = 41L;

    @After
    public void clear() {
        AdCacheManager.rewardCache.remove(SLOT);
    }

    @Test
    public void theBestCachedBidGoesWithTheRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestAdx.start(app, TestAdx.values("getHighestSlotId", -1L, "getOtherAdSlotId", -1L));
        UnionActivityUtils.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();
        BaiduSspAdManager.initSdk(app, "bd-app");
        for (Thread t : Thread.getAllStackTraces().keySet()) if ("baiduInitThread".equals(t.getName())) t.join(5000);

        KsRewardVideoAdWrapper cached = new KsRewardVideoAdWrapper("gdt");
        AdInfoModel info = new AdInfoModel(SLOT, "gdt-unit");
        info.source = "gdt";
        info.cpm = "2.5";
        cached.setAdInfo(info);
        AdCacheManager.rewardCache.put(SLOT, new ArrayList<>(Collections.singletonList(cached)));

        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).build();
        slot.setUnitId("bd-unit");
        TestRewardListener listener = new TestRewardListener();
        BaiduSspAdManager.loadRewardVideoAd(slot, listener, null, "wf", false);
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> ext = ((KsRewardVideoAdWrapper) listener.loaded.get(0)).sspAd.requestParameters.custExt;
        assertEquals("3", ext.get("A"));
        assertEquals("250", ext.get("B"));
    }
}
