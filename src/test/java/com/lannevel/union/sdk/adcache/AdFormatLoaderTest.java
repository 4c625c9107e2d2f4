package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.TestPlayback;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.GdtBannerAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.banner.BannerPreloader;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Interstitial, banner, feed and draw video: each loads through the slot's waterfall and shows. Reward and
 * full-screen videos: from the example game's start, with the slots of the exchange's config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatLoaderTest {
    private static final long SLOT = 81L;
    /** Apart from SLOT, whose banner exposure starts refills that outlive their test. */
    private static final long PRELOAD_SLOT = 82L;
    /** Apart from SLOT for the same reason: those refills flag the slot as refilling (retryingMap). */
    private static final long KS_SLOT = 83L;
    private Activity activity;

    private static AdSetting.Data.As.Wf.So layer(String source, String cpm, int slotType) {
        AdSetting.Data.As.Wf.So layer = new AdSetting.Data.As.Wf.So();
        layer.si = source + "-unit";
        layer.id = source;
        layer.pos = 1;
        layer.cpm = cpm;
        layer.st = slotType;
        return layer;
    }

    private void start(String source, String cpm, int slotType) {
        AdSetting.Data.As.Wf.So layer = layer(source, cpm, slotType);
        Application app = RuntimeEnvironment.getApplication();
        TestAdx.start(app, TestAdx.values("getWfSoList", new ArrayList<>(Collections.singletonList(layer))));
        UnionActivityUtils.getInstance().register(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TtAdLoader.initSdk(app, "5001", false, null);
        GdtAdLoader.initSdk(app, "g-app");
        KsUnionAdapter.initSdk(app, "7001", false);
    }

    @After
    public void clear() {
        AdCacheManager.interactionCache.remove(SLOT);
        AdCacheManager.interactionCache.remove(KS_SLOT);
        AdCacheManager.feedWaterfallCache.remove(SLOT);
        BannerPreloader.waterfallCache.remove(SLOT);
        BannerPreloader.waterfallCache.remove(PRELOAD_SLOT);
        BannerPreloader.biddingCache.remove(PRELOAD_SLOT);
        AdCacheManager.retryCountMap.remove(PRELOAD_SLOT);
        AdCacheManager.retryingMap.remove(PRELOAD_SLOT);
    }

    private static long events(String name) {
        return ShadowLog.getLogsForTag(ReportHandler.TAG).stream().filter(l -> l.msg.startsWith(name + " ")).count();
    }

    /** Loads the slot's interstitial, renders it twice and returns what it told the game. */
    private static List<String> showInterstitial(long slotId) throws Exception {
        List<UnionInteractionAd> loaded = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        AdFormatLoader.loadInteractionAd(new UnionAdSlot.Builder().setSlotId(slotId).build(),
                new UnionInteractionAd.UnionInteractionAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        seen.add("error " + code);
                    }

                    @Override
                    public void onLoad(List<UnionInteractionAd> ads) {
                        loaded.addAll(ads);
                    }
                });
        TestExchange.await(() -> !loaded.isEmpty());
        UnionInteractionAd ad = loaded.get(0);
        assertEquals("3", ad.getCpm());
        ad.setInteractionListener(new UnionInteractionAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                seen.add("show");
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdClose() {
                seen.add("close");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        ad.render();
        ad.render();
        shadowOf(Looper.getMainLooper()).idle();
        return seen;
    }

    @Test
    public void anInterstitialVideoShowsOnceAndReportsOneClose() throws Exception {
        start("tt", "3", 1);
        assertEquals(List.of("show", "close"), showInterstitial(SLOT));
        assertEquals(1, events("ad_close"));
    }

    @Test
    public void aKsInterstitialTellsShowAndCloseAndIsRefilled() throws Exception {
        start("ks", "3", 0);
        AdSetting.Data.As.Wf.So layer = layer("ks", "3", 0);
        layer.si = "7101";
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getWfSoList", new ArrayList<>(List.of(layer))));
        assertEquals(List.of("show", "close"), showInterstitial(KS_SLOT));
        TestExchange.await(() -> AdCacheManager.interactionCache.get(KS_SLOT) != null
                && !AdCacheManager.interactionCache.get(KS_SLOT).isEmpty());
    }

    @Test
    public void withoutAWaterfallAFailedTtLoadFallsBackToGdtOnce() throws Exception {
        start("tt", "3", 0);
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        List<Integer> errors = new ArrayList<>();
        AdFormatLoader.loadInteractionAd(new UnionAdSlot.Builder().setSlotId(SLOT).build(),
                new UnionInteractionAd.UnionInteractionAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        errors.add(code);
                    }

                    @Override
                    public void onLoad(List<UnionInteractionAd> ads) {
                    }
                });
        TestExchange.await(() -> !errors.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(4001), errors);
    }

    @Test
    public void aBannerLoadsAndItsViewIsExposed() throws Exception {
        start("gdt", "6", 0);
        List<UnionBannerAd> loaded = new ArrayList<>();
        AdFormatLoader.loadBannerAd(new UnionAdSlot.Builder().setSlotId(SLOT).build(), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                loaded.addAll(ads);
            }
        });
        TestExchange.await(() -> !loaded.isEmpty());
        GdtBannerAd banner = (GdtBannerAd) loaded.get(0);
        assertEquals("6", banner.getCpm());
        assertEquals("gdt", banner.getSource());
        activity.setContentView(banner.bannerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("ad_show"));
    }

    @Test
    public void preloadedBannersAreServedFromTheCacheByPrice() throws Exception {
        start("gdt", "6", 0);
        AdSetting.Data.As.Wf.Bso bso = new AdSetting.Data.As.Wf.Bso();
        bso.si = "gdt-bid";
        bso.id = "gdt";
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getWfSoList",
                new ArrayList<>(Collections.singletonList(layer("gdt", "6", 0))), "getBsoList", Collections.singletonList(bso)));
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(PRELOAD_SLOT).build();
        AdCacheManager.getInstance().preloadBannerWf(slot);
        TestExchange.await(() -> BannerPreloader.waterfallCache.get(PRELOAD_SLOT) != null && BannerPreloader.waterfallCache.get(PRELOAD_SLOT).size() == 2
                && BannerPreloader.biddingCache.get(PRELOAD_SLOT) != null && BannerPreloader.biddingCache.get(PRELOAD_SLOT).size() == 1);

        List<UnionBannerAd> loaded = new ArrayList<>();
        AdFormatLoader.loadBannerAd(slot, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                loaded.addAll(ads);
            }
        });
        assertEquals(1, loaded.size());
        assertEquals("6", loaded.get(0).getCpm());
        assertEquals(1, BannerPreloader.waterfallCache.get(PRELOAD_SLOT).size());
    }

    @Test
    public void aBannerLayerOfAnUnknownSourceDoesNotStopTheSlotsLaterRefills() throws Exception {
        start("vv", "6", 0);
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(PRELOAD_SLOT).build();
        AdCacheManager.getInstance().preloadBannerWf(slot);
        TestExchange.await(() -> AdCacheManager.retryCountMap.containsKey(PRELOAD_SLOT));
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getWfSoList", new ArrayList<>(List.of(layer("gdt", "6", 0)))));
        AdCacheManager.getInstance().preloadBannerWf(slot);
        TestExchange.await(() -> !BannerPreloader.waterfallCache.get(PRELOAD_SLOT).isEmpty());
    }

    @Test
    public void aFeedAdLoadsThroughTheWaterfall() throws Exception {
        start("tt", "2.5", 0);
        List<UnionFeedAd> loaded = new ArrayList<>();
        AdFormatLoader.loadFeedAd(new UnionAdSlot.Builder().setSlotId(SLOT).build(), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                loaded.addAll(ads);
            }
        });
        TestExchange.await(() -> !loaded.isEmpty());
        assertEquals("2.5", loaded.get(0).getCpm());
        assertNotNull(loaded.get(0).getTtNativeExpressAd());
    }

    @Test
    public void aFeedWaterfallOfSourcesWithoutAFeedLoaderTriesEachThenAnswersAnError() throws Exception {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getWfSoList",
                new ArrayList<>(Arrays.asList(layer("vv", "3", 0), layer("op", "2", 0)))));
        List<Integer> errors = new ArrayList<>();
        AdFormatLoader.loadFeedAd(new UnionAdSlot.Builder().setSlotId(SLOT).build(), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
            }
        });
        TestExchange.await(() -> !errors.isEmpty());
        assertEquals(List.of(-1), errors);
    }

    @Test
    public void aKsInterstitialLoadWithoutASlotAnswersError60006() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        List<Integer> errors = new ArrayList<>();
        KsUnionAdapter.loadInteractionAd(null, new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }

            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
            }
        }, null, "", false);
        assertEquals(List.of(60006), errors);
    }

    @Test
    public void aDrawVideoCardOfSceneZeroIsBuiltWithItsImagesAndRendered() throws Exception {
        start("gdt", "7", 0);
        List<UnionDrawVideoAd> loaded = new ArrayList<>();
        AdFormatLoader.loadDrawVideoAd(new UnionAdSlot.Builder().setSlotId(SLOT).setScene(0).build(),
                new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onLoad(List<UnionDrawVideoAd> ads) {
                        loaded.addAll(ads);
                    }
                });
        TestExchange.await(() -> !loaded.isEmpty());
        UnionDrawVideoAd ad = loaded.get(0);
        List<View> rendered = new ArrayList<>();
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClick(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered.add(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        ad.render();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ad.getDrawView());
        assertEquals(1, rendered.size());
    }

    /** The example game started, signed in and given the exchange's config with its slots; the video caches empty. */
    static ExampleActivity game() throws Exception {
        LiquidAdManagerImpl.getInstance().adConfig = null;
        ExampleActivity game = SignedInGame.start("ad-player");
        TestExchange.await(() -> LiquidAdManagerImpl.getInstance().getWfSoList(1001) != null);
        for (Map<Long, ?> cache : Arrays.asList(AdCacheManager.rewardCache, AdCacheManager.fullScreenCache)) cache.clear();
        return game;
    }

    private static boolean cached(Map<Long, ? extends List<?>> cache, long slotId) {
        return cache.get(slotId) != null && !cache.get(slotId).isEmpty();
    }

    private static UnionRewardVideoAd.UnionRewardVideoAdListener into(List<Object> answers) {
        return new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override public void onError(int code, String msg) { answers.add(code); }
            @Override public void onLoad(UnionRewardVideoAd ad) { answers.add(ad); }
        };
    }

    private static List<String> show(UnionRewardVideoAd ad, Activity activity) {
        TestPlayback playback = new TestPlayback();
        ad.setUnionRewardAdInteractionListener(playback);
        ad.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return playback.events;
    }

    @Test
    public void preloadedRewardAndFullScreenSlotsEachShowTwiceTheSecondTimeTheRefilledAd() throws Exception {
        ExampleActivity game = game();
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Arrays.asList(1001L, 1002L, 2001L), true);
        List<Object> shown = new ArrayList<>();
        for (int round = 0; round < 2; round++) {
            TestExchange.await(() -> cached(AdCacheManager.rewardCache, 1001) && cached(AdCacheManager.rewardCache, 1002)
                    && cached(AdCacheManager.fullScreenCache, 2001));
            for (long slotId : new long[]{1001, 1002}) {
                List<Object> answers = new ArrayList<>();
                AdFormatLoader.loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(slotId).build(), into(answers));
                UnionRewardVideoAd ad = (UnionRewardVideoAd) answers.get(0);
                assertEquals(slotId, ad.getAdInfo().slotId);
                List<String> events = show(ad, game);
                assertEquals(Arrays.asList("show", "reward true", "close"), Arrays.asList(events.get(0),
                        events.get(events.size() - 2), events.get(events.size() - 1)));
                shown.add(ad);
            }
            List<UnionFullScreenVideoAd> full = new ArrayList<>();
            AdFormatLoader.loadFullScreenVideoAd(new UnionAdSlot.Builder().setSlotId(2001).build(),
                    new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                        @Override public void onError(int code, String msg) { }
                        @Override public void onLoad(UnionFullScreenVideoAd ad) { full.add(ad); }
                    });
            TestPlayback playback = new TestPlayback();
            full.get(0).setUnionFullScreenAdInteractionListener(playback);
            full.get(0).showFullScreenVideoAd(game);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("show", playback.events.get(0));
            assertTrue(playback.events.toString(), playback.events.contains("reward true") && playback.events.contains("close"));
            shown.add(full.get(0));
        }
        for (int i = 0; i < 3; i++) assertNotSame(shown.get(i), shown.get(i + 3));
    }

    @Test
    public void aSlotWithoutCacheLoadsThroughItsBackupListAndAnUnknownSlotIsRefused() throws Exception {
        game();
        List<Object> backup = new ArrayList<>();
        List<Object> unknown = new ArrayList<>();
        AdFormatLoader.loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(3001).build(), into(backup));
        AdFormatLoader.loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(9999).build(), into(unknown));
        TestExchange.await(() -> !backup.isEmpty() && !unknown.isEmpty());

        UnionRewardVideoAd ad = (UnionRewardVideoAd) backup.get(0);
        assertEquals("tt", ad.source());
        assertEquals("tt-3001", ad.getAdInfo().unitId);
        assertTrue(unknown.toString(), unknown.get(0) instanceof Integer);
    }

    @Test
    public void theOtherScenesAdIsShownForASlotWithoutAnAdOfItsOwn() throws Exception {
        ExampleActivity game = game();
        AdCacheManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(3001L), true);
        TestExchange.await(() -> cached(AdCacheManager.rewardCache, 6001));

        List<Object> answers = new ArrayList<>();
        AdFormatLoader.loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(3001).build(), into(answers));
        UnionRewardVideoAd ad = (UnionRewardVideoAd) answers.get(0);
        assertEquals(6001, ad.getAdInfo().slotId);
        assertTrue(ad.getAdInfo().otherWin);
        assertTrue(AdCacheManager.rewardCache.get(6001L).isEmpty());
        assertTrue(show(ad, game).contains("reward true"));
    }
}
