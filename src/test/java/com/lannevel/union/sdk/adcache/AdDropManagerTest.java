package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.TestAdx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After DpCnt drops a unit id is replaced by the next of the exchange's list; the state outlives the run. */
@RunWith(RobolectricTestRunner.class)
public class AdDropManagerTest {
    private static final long SLOT = 91L;
    private static final String RULE = "\"drop_replace\":{\"u1\":{\"dpCnt\":2,\"sil\":[\"u2\",\"u3\"],\"si\":\"u9\"},"
            + "\"u5\":{\"dpCnt\":1,\"si\":\"u9\"}}";

    private void config(boolean dropSwitch) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.getInstance(app).putString("liquid_ad_config",
                "{\"drop_switch\":" + dropSwitch + "," + RULE + "}");
        LiquidAdManagerImpl.getInstance().adConfig = null;
        AdTool.getAdTool().init(app, LiquidAdManagerImpl.getInstance(), false);
    }

    @Before
    public void clear() {
        AdDropManager.dropCountMap.clear();
        AdDropManager.dropIndexMap.clear();
        AdDropManager.realUnitIdMap.clear();
        AdCacheManager.rewardCache.remove(SLOT);
    }

    @Test
    public void dropsReplaceTheUnitOnlyWithTheSwitchOn() {
        config(false);
        AdDropManager.recordDrop("u1");
        AdDropManager.recordDrop("u1");
        assertEquals("u1", AdDropManager.resolveDropUnitId("u1"));

        config(true);
        assertEquals("u1", AdDropManager.resolveDropUnitId("u1"));
        AdDropManager.recordDrop("u1");
        assertEquals("u2", AdDropManager.resolveDropUnitId("u1"));
        // without a replacement list the unit goes to Si
        assertEquals("u9", AdDropManager.resolveDropUnitId("u5"));
    }

    @Test
    public void theReplacementIsKeptAcrossASave() {
        config(true);
        AdDropManager.recordDrop("u1");
        assertEquals("u2", AdDropManager.resolveDropUnitId("u1"));
        AdDropManager.saveDropState();
        assertEquals(0, AdDropManager.realUnitIdMap.size());

        assertEquals("u2", AdDropManager.resolveDropUnitId("u1"));
        assertEquals("u2", AdDropManager.realUnitIdMap.get("u1"));
    }

    @Test
    public void afterAFailedRefillTheNextAsksForTheUnitOfSil() throws Exception {
        AdSetting.Data.As.DropReplaceID rule = new AdSetting.Data.As.DropReplaceID();
        rule.dpCnt = 2;
        rule.sil = List.of("7101");
        AdUnionTool.init(RuntimeEnvironment.getApplication(), TestAdx.manager(TestAdx.values("isDropSwitch", true,
                "getDropReplaceID", rule, "getAppIds", Map.of("ks", "7001"), "getHighestSlotId", -1L, "getOtherAdSlotId", -1L,
                "getBiddingSlotId", -1L, "getWfReqCount", 1,
                "getWfSoList", new ArrayList<>(List.of(RewardVideoCacheTest.layer("ks", "dropped-unit", 1, "3", null))))), false, null);
        AdCacheManager.getInstance().preLoadWfVideoAd(0, List.of(SLOT), true);
        TestExchange.await(() -> Integer.valueOf(1).equals(AdDropManager.dropCountMap.get("dropped-unit")));

        AdCacheManager.getInstance().preLoadWfVideoAd(0, List.of(SLOT), true);
        TestExchange.await(() -> AdCacheManager.rewardCache.get(SLOT) != null && !AdCacheManager.rewardCache.get(SLOT).isEmpty());
        assertEquals("7101", AdCacheManager.rewardCache.get(SLOT).get(0).getAdInfo().unitId);
    }
}
