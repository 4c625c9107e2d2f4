package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.entity.AdSetting;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward cache rules: expiry, the marking of kept bids, the show from the bid cache, the high price offset. */
@RunWith(RobolectricTestRunner.class)
public class BiddingCacheRulesTest {
    private static final long SLOT = 81L;
    private static final long OTHER_SLOT = 82L;

    @After
    public void clear() {
        AdCacheManager.biddingVideoCache.remove(SLOT);
        AdCacheManager.highRewardCache.remove(SLOT);
        AdCacheManager.highCache.remove(SLOT);
        AdCacheManager.rewardCache.remove(OTHER_SLOT);
        AdCacheManager.timedBiddingCache.remove(SLOT);
    }

    private static KsRewardVideoAdWrapper ad(String cpm, long validTime) {
        AdInfoModel info = new AdInfoModel(SLOT, "tt-" + cpm);
        info.source = "tt";
        info.cpm = cpm;
        info.validTime = validTime;
        return new KsRewardVideoAdWrapper(new TTRewardVideoAd(new AdSlot.Builder().setCodeId("tt-" + cpm).build()), info);
    }

    private static List<UnionRewardVideoAd> bids(UnionRewardVideoAd... ads) {
        List<UnionRewardVideoAd> list = new CopyOnWriteArrayList<>(Arrays.asList(ads));
        AdCacheManager.biddingVideoCache.put(SLOT, list);
        return list;
    }

    @Test
    public void expiredBidsArePrunedAndNoLongerServeAShow() throws Exception {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getAvgCpm", 1d));
        KsRewardVideoAdWrapper fresh = ad("5", 0);
        List<UnionRewardVideoAd> list = bids(ad("6", 1), fresh);
        Thread.sleep(5);

        assertTrue(BiddingCacheHelper.hasValidBiddingOrTimed(SLOT));
        assertEquals(Arrays.asList(fresh), list);

        fresh.getAdInfo().validTime = 1;
        assertFalse(AdShowSelector.showRewardVideoAd(new UnionAdSlot.Builder().setSlotId(SLOT).build(), null));
        assertFalse(BiddingCacheHelper.hasValidBiddingOrTimed(SLOT));
        assertTrue(list.isEmpty());
    }

    @Test
    public void keptBidsAreMarkedAndSparedTheLossNoticeAndTheCleanup() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getBiddingCacheSize", 1));
        KsRewardVideoAdWrapper kept = ad("5", 0);
        KsRewardVideoAdWrapper second = ad("4", 0);
        List<UnionRewardVideoAd> list = bids(kept, second);
        KsRewardVideoAdWrapper waterfallAd = ad("6", 0);

        assertSame(waterfallAd, AdSelector.selectRewardVideoAd(SLOT, waterfallAd));
        assertEquals(BiddingCacheHelper.cachedFlag, kept.getAdInfo().flag);
        assertEquals(BiddingCacheHelper.uncachedFlag, second.getAdInfo().flag);
        assertNull(kept.ttAd.lossPrice);
        assertNotNull(second.ttAd.lossPrice);

        CacheCleaner.clearUnmarkedRewardBidding(SLOT);
        assertEquals(Arrays.asList(kept), list);
    }

    @Test
    public void timedBidsAreAllMarkedAndOnlyTheUnkeptHearTheirLoss() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        KsRewardVideoAdWrapper kept = ad("5", 0);
        kept.getAdInfo().flag = BiddingCacheHelper.timedBiddingFlag;
        KsRewardVideoAdWrapper unkept = ad("4", 0);
        AdCacheManager.timedBiddingCache.put(SLOT, new CopyOnWriteArrayList<>(Arrays.asList(kept, unkept)));

        BiddingLossNotifier.sendLossNotifications(SLOT, ad("8", 0));
        assertTrue(kept.getAdInfo().lossMarked && unkept.getAdInfo().lossMarked);
        assertNull(kept.ttAd.lossPrice);
        assertNotNull(unkept.ttAd.lossPrice);
        assertNull(unkept.ttAd.winPrice);
    }

    @Test
    public void withoutAWaterfallAdTheBestBidAboveTheAverageIsShownAndTheBidsCleared() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getAvgCpm", 2d, "getBiddingSlotId", -1L,
                "getOtherAdSlotId", -1L));
        KsRewardVideoAdWrapper best = ad("5", 0);
        List<UnionRewardVideoAd> list = bids(best, ad("3", 0));
        List<UnionRewardVideoAd> served = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).build();

        assertTrue(AdShowSelector.showRewardVideoAd(slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override public void onError(int code, String msg) { }
            @Override public void onLoad(UnionRewardVideoAd ad) { served.add(ad); }
        }));
        assertEquals(Arrays.asList(best), served);
        assertEquals("2", slot.getWf_switch());
        assertEquals("5", slot.getCpm());
        assertTrue(list.isEmpty());
    }

    @Test
    public void aShowWeighsOnlyTheAdsCachedAtThatShow() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getOtherAdSlotId", OTHER_SLOT,
                "getBiddingSlotId", -1L));
        KsRewardVideoAdWrapper other = ad("9", 0);
        other.getAdInfo().slotId = OTHER_SLOT;
        AdCacheManager.rewardCache.put(OTHER_SLOT, new CopyOnWriteArrayList<>(Arrays.asList(other)));

        assertSame(other, AdShowSelector.pickRewardVideoAd(SLOT));
        AdCacheManager.rewardCache.get(OTHER_SLOT).clear();
        assertNull(AdShowSelector.pickRewardVideoAd(SLOT));
    }

    @Test
    public void theHighPriceWaterfallSkipsLayersAtOrBelowTheCachedPrice() throws Exception {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getWfSoList", new ArrayList<>(Arrays.asList(
                RewardVideoCacheTest.layer("tt", "tt-30", 1, "30", null), RewardVideoCacheTest.layer("tt", "tt-20", 2, "20", null)))));
        TtAdLoader.initSdk(RuntimeEnvironment.getApplication(), "5001", false, null);
        AdCacheManager.highRewardCache.put(SLOT, new CopyOnWriteArrayList<>(Arrays.asList(ad("50", 0))));
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).setHigh(true).build();

        new HighPriceRequestTask(AdCacheManager.getInstance(), slot, SLOT, true).run();
        ExecutorServiceFactory.getThreadPool(SLOT, 1).submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdCacheManager.highCache.get(SLOT).isEmpty());
        assertEquals(1, AdCacheManager.highRewardCache.get(SLOT).size());
    }

    @Test
    public void aFixedBiddingCountdownStillSendsTheTimedBids() throws Exception {
        AdSetting.Data.As.Brc control = new AdSetting.Data.As.Brc();
        control.bst = 10;
        control.bbt = 10;
        control.bmc = 10;
        AdSetting.Data.As.Wf.Bso bso = new AdSetting.Data.As.Wf.Bso();
        bso.id = "tt";
        bso.si = "tt-new";
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getBiddingRequestControl", control,
                "getBsoList", List.of(bso), "getBsoListNew", List.of(bso), "getBiddingSlotId", -1L, "getOtherAdSlotId", -1L));
        TtAdLoader.initSdk(RuntimeEnvironment.getApplication(), "5001", false, null);
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(SLOT), true);
        TestExchange.await(() -> AdCacheManager.timedBiddingCache.get(SLOT) != null && !AdCacheManager.timedBiddingCache.get(SLOT).isEmpty());
    }

    @Test
    public void aTimedBidRoundKeepsTheBestBidAndTellsTheDroppedOneItLost() throws Exception {
        adnet.SlotPrices.set("gdt-4001", 800);
        adnet.SlotPrices.set("tt-4001-new", 300);
        AdFormatLoaderTest.game();
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(4001L), true);
        TestExchange.await(() -> AdCacheManager.timedBiddingCache.get(4001L) != null && AdCacheManager.timedBiddingCache.get(4001L).size() == 2);
        UnionRewardVideoAd best = AdCacheManager.timedBiddingCache.get(4001L).get(0);
        KsRewardVideoAdWrapper dropped = (KsRewardVideoAdWrapper) AdCacheManager.timedBiddingCache.get(4001L).get(1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestExchange.await(() -> !AdCacheManager.timedBiddingCache.get(4001L).contains(dropped));
        assertEquals("gdt", best.source());
        assertTrue(AdCacheManager.timedBiddingCache.get(4001L).contains(best));
        assertNotNull(dropped.ttAd.lossPrice);
    }
}
