package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.GdtBannerAd;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.banner.BannerPreloader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pick by price: bids against the waterfall, or against the online average when alone. */
@RunWith(RobolectricTestRunner.class)
public class AdSelectorTest {
    private static final long SLOT = 91L;

    @After
    public void clear() {
        AdCacheManager.feedCache.remove(SLOT);
        AdCacheManager.feedWaterfallCache.remove(SLOT);
        AdCacheManager.interBiddingCache.remove(SLOT);
        AdCacheManager.interactionCache.remove(SLOT);
        BannerPreloader.biddingCache.remove(SLOT);
        BannerPreloader.waterfallCache.remove(SLOT);
    }

    private static AdInfoModel info(String cpm, String wfSwitch) {
        AdInfoModel info = new AdInfoModel(SLOT, "unit-" + cpm);
        info.source = "adx";
        info.cpm = cpm;
        info.wfSwitch = wfSwitch;
        return info;
    }

    private static UnionFeedAd feed(String cpm, String wfSwitch) {
        UnionFeedAdImpl ad = new UnionFeedAdImpl((NativeExpressADView) null);
        ad.setAdInfo(info(cpm, wfSwitch));
        return ad;
    }

    private static <T> List<T> list(T... ads) {
        return new CopyOnWriteArrayList<>(ads);
    }

    @Test
    public void bidsAloneMustBeatAPositiveOnlineAverage() {
        UnionFeedAd bid = feed("12.5", "2");
        AdCacheManager.feedCache.put(SLOT, list(bid));
        AdCacheManager.feedWaterfallCache.put(SLOT, list());

        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getAvgCpm", 0d));
        assertNull(AdSelector.pollFeedAd(SLOT));
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getAvgCpm", 13d));
        assertNull(AdSelector.pollFeedAd(SLOT));
        assertNotEquals(BiddingCacheHelper.wonFlag, bid.getAdInfo().flag);

        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getAvgCpm", 10d));
        assertSame(bid, AdSelector.pollFeedAd(SLOT));
        assertEquals(BiddingCacheHelper.wonFlag, bid.getAdInfo().flag);
    }

    @Test
    public void aWaterfallAdOnTopIsTakenFromTheHeadOfItsList() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        GdtBannerAd waterfall = new GdtBannerAd((UnionAdSlot) null);
        waterfall.setAdInfo(info("9", "1"));
        GdtBannerAd bid = new GdtBannerAd((UnionAdSlot) null);
        bid.setAdInfo(info("5", "2"));
        BannerPreloader.waterfallCache.put(SLOT, list((UnionBannerAd) waterfall));
        BannerPreloader.biddingCache.put(SLOT, list((UnionBannerAd) bid));

        assertSame(waterfall, AdSelector.pollBannerAd(SLOT));
        assertTrue(BannerPreloader.waterfallCache.get(SLOT).isEmpty());
        assertEquals(1, BannerPreloader.biddingCache.get(SLOT).size());
        assertNotEquals(BiddingCacheHelper.wonFlag, bid.getAdInfo().flag);
    }

    @Test
    public void aBidOnTopWinsAndLeavesTheWaterfallInPlace() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        InteractionAdHolder waterfall = new InteractionAdHolder("adx");
        waterfall.setAdInfo(info("4", "1"));
        InteractionAdHolder bid = new InteractionAdHolder("adx");
        bid.setAdInfo(info("10", "2"));
        AdCacheManager.interactionCache.put(SLOT, list((UnionInteractionAd) waterfall));
        AdCacheManager.interBiddingCache.put(SLOT, list((UnionInteractionAd) bid));

        assertSame(bid, AdSelector.pollInteractionAd(SLOT));
        assertEquals(BiddingCacheHelper.wonFlag, bid.getAdInfo().flag);
        assertEquals(1, AdCacheManager.interactionCache.get(SLOT).size());
    }
}
