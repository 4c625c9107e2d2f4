package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After an ad closed, the slot's reward cache is refilled from its waterfall. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    private static final long SLOT = 61L;

    @After
    public void clear() {
        AdCacheManager.rewardCache.remove(SLOT);
    }

    @Test
    public void preloadRefillsTheRewardCacheFromTheWaterfall() throws Exception {
        AdSetting.Data.As.Wf.So layer = new AdSetting.Data.As.Wf.So();
        layer.si = "tt-unit";
        layer.id = "tt";
        layer.pos = 1;
        layer.cpm = "2.5";
        List<AdSetting.Data.As.Wf.So> waterfall = new ArrayList<>(Collections.singletonList(layer));
        Application app = RuntimeEnvironment.getApplication();
        TestAdx.start(app, TestAdx.values("getWfSoList", waterfall, "getWfReqCount", 1, "getHighestSlotId", -1L,
                "getOtherAdSlotId", -1L, "getBiddingSlotId", -1L));
        UnionActivityUtils.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();
        TtAdLoader.initSdk(app, "5001", false, null);

        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(SLOT), true);
        ExecutorServiceFactory.getThreadPool(SLOT, 1).submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AdCacheManager.rewardCache.get(SLOT).size());
        assertEquals("2.5", AdCacheManager.rewardCache.get(SLOT).get(0).getCpm());
    }
}
