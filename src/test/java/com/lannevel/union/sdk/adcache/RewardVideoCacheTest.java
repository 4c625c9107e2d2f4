package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.TestPlayback;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reward and full-screen videos: waterfall loads, bids against the waterfall, the bidding scene, exhaustion. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoCacheTest {
    private static final long SLOT = 71L;
    private static final long BID_SLOT = 72L;
    private Activity activity;

    @After
    public void clear() {
        for (Map<Long, ?> cache : Arrays.asList(AdCacheManager.rewardCache, AdCacheManager.biddingVideoCache,
                AdCacheManager.fullScreenCache, AdCacheManager.retryingMap, AdCacheManager.retryCountMap,
                AdCacheManager.retryResults)) {
            cache.remove(SLOT);
            cache.remove(BID_SLOT);
        }
    }

    static AdSetting.Data.As.Wf.So layer(String source, String unit, int pos, String cpm, String vat) {
        AdSetting.Data.As.Wf.So so = new AdSetting.Data.As.Wf.So();
        so.id = source;
        so.si = unit;
        so.pos = pos;
        so.cpm = cpm;
        so.vat = vat;
        return so;
    }

    private static AdSetting.Data.As.Wf.Bso bid(String source, String unit) {
        AdSetting.Data.As.Wf.Bso bso = new AdSetting.Data.As.Wf.Bso();
        bso.id = source;
        bso.si = unit;
        return bso;
    }

    private Map<String, Object> start(Object... config) {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> values = new ArrayList<>(Arrays.asList("getHighestSlotId", -1L, "getOtherAdSlotId", -1L,
                "getBiddingSlotId", -1L, "getWfReqCount", 1));
        values.addAll(Arrays.asList(config));
        Map<String, Object> settings = TestAdx.values(values.toArray());
        TestAdx.start(app, settings);
        UnionActivityUtils.getInstance().register(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TtAdLoader.initSdk(app, "5001", false, null);
        return settings;
    }

    /** Lets the slot's and the bidding pools run, then the networks' answers on the main looper. */
    private static void settle(long... slots) throws Exception {
        for (int round = 0; round < 3; round++) {
            for (long slot : slots) ExecutorServiceFactory.getThreadPool(slot, 1).submit(() -> { }).get(5, TimeUnit.SECONDS);
            ExecutorServiceFactory.getThreadPool(1).submit(() -> { }).get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> record(UnionRewardVideoAd ad) {
        TestPlayback playback = new TestPlayback();
        ad.setUnionRewardAdInteractionListener(playback);
        return playback.events;
    }

    @Test
    public void aWaterfallRewardAdLoadsAndShowsWithItsReward() throws Exception {
        start("getWfSoList", new ArrayList<>(Collections.singletonList(layer("tt", "tt-wf", 1, "3.5", null))));
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(SLOT), true);
        settle(SLOT);

        UnionRewardVideoAd ad = AdCacheManager.rewardCache.get(SLOT).get(0);
        assertEquals("3.5", ad.getCpm());
        List<String> events = record(ad);
        ad.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("reward true"));
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void aBidAboveTheWaterfallWinsAndTheLosingBidIsTold() throws Exception {
        adnet.SlotPrices.set("gdt-bid", 800);
        adnet.SlotPrices.set("tt-bid", 120);
        GdtAdLoader.initSdk(RuntimeEnvironment.getApplication(), "6001");
        start("getWfSoList", new ArrayList<>(Collections.singletonList(layer("tt", "tt-wf", 1, "2.5", null))),
                "getBsoList", Arrays.asList(bid("gdt", "gdt-bid"), bid("tt", "tt-bid")));
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(SLOT), true);
        settle(SLOT);
        assertEquals(2, AdCacheManager.biddingVideoCache.get(SLOT).size());
        UnionRewardVideoAd waterfallAd = AdCacheManager.rewardCache.get(SLOT).get(0);

        UnionRewardVideoAd shown = AdSelector.selectRewardVideoAd(SLOT, waterfallAd);

        assertEquals("gdt", shown.source());
        assertEquals("8.00", shown.getCpm());
        assertEquals(800, ((KsRewardVideoAdWrapper) shown).gdtAd.bid.winPrice);
        KsRewardVideoAdWrapper loser = (KsRewardVideoAdWrapper) AdCacheManager.biddingVideoCache.get(SLOT).get(1);
        assertEquals("tt", loser.source());
        assertNotNull(loser.ttAd.lossPrice);
    }

    @Test
    public void theBiddingScenesFullScreenAdShowsWhereTheSlotHasNone() throws Exception {
        start("getBiddingSlotId", BID_SLOT, "wfIsBd", true,
                "getWfSoList", new ArrayList<>(Collections.singletonList(layer("tt", "tt-fs", 1, "4", "fs"))));
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.emptyList(), true);
        settle(BID_SLOT);
        UnionFullScreenVideoAd cached = AdCacheManager.fullScreenCache.get(BID_SLOT).get(0);

        List<UnionFullScreenVideoAd> served = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).build();
        assertTrue(AdShowSelector.showFullScreenAd(slot, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override public void onError(int code, String msg) { }
            @Override public void onLoad(UnionFullScreenVideoAd ad) { served.add(ad); }
        }));
        assertSame(cached, served.get(0));
        assertEquals("4", slot.getCpm());
        assertTrue(AdCacheManager.fullScreenCache.get(BID_SLOT).isEmpty());

        TestPlayback playback = new TestPlayback();
        cached.setUnionFullScreenAdInteractionListener(playback);
        List<String> events = playback.events;
        cached.showFullScreenVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show", events.get(0));
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void aFailedRefillIsRetriedFromTheRetryQueueAfterTheDelay() throws Exception {
        Map<String, Object> settings = start("getRetryCount", 1, "getRetryDelayTime", 1000,
                "getWfSoList", new ArrayList<>(Collections.singletonList(layer("ks", "no-unit", 1, "3", null))));
        KsUnionAdapter.initSdk(RuntimeEnvironment.getApplication(), "7001", false);
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(SLOT), true);
        settle(SLOT);
        assertNull(AdCacheManager.rewardCache.get(SLOT));

        settings.put("getWfSoList", new ArrayList<>(Collections.singletonList(layer("tt", "tt-retry", 2, "1.5", null))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(SLOT);

        assertEquals("1.5", AdCacheManager.rewardCache.get(SLOT).get(0).getCpm());
        assertEquals("2", AdCacheManager.retryResults.get(SLOT));
        assertEquals(Integer.valueOf(1), AdCacheManager.retryCountMap.get(SLOT));
    }

    @Test
    public void aWaterfallWhoseLayersAllFailEndsWithTheLastError() throws Exception {
        start();
        KsUnionAdapter.initSdk(RuntimeEnvironment.getApplication(), "7001", false);
        AdCacheManager manager = AdCacheManager.getInstance();
        WaterfallSorter.sortWf(SLOT, Arrays.asList(layer("ks", "no-unit-a", 1, "3", null), layer("ks", "no-unit-b", 2, "2", null)));
        List<Integer> errors = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).setReq_count(1).build();
        AdCacheManager.loadRewardVideoAd(manager, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override public void onError(int code, String msg) { errors.add(code); }
            @Override public void onLoad(UnionRewardVideoAd ad) { errors.add(0); }
        }, null);
        settle(SLOT);
        settle(SLOT);

        assertEquals(1, errors.size());
        assertTrue(errors.get(0) != 0);
        assertTrue(AdCacheManager.waterfallCache.get(SLOT).isEmpty());
    }
}
