package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash: a load through the waterfall that renders, and the pick in normal and callback mode. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadTest {
    private static final long SLOT = 71L;
    private Activity activity;

    @Before
    public void start() {
        AdSetting.Data.As.Wf.So layer = new AdSetting.Data.As.Wf.So();
        layer.si = "gdt-unit";
        layer.id = "gdt";
        layer.pos = 1;
        layer.cpm = "4.5";
        Map<String, String> appIds = new HashMap<>();
        appIds.put("gdt", "g-app");
        appIds.put("tt", "t-app");
        Application app = RuntimeEnvironment.getApplication();
        TestAdx.start(app, TestAdx.values("getWfSoList", new ArrayList<>(Arrays.asList(layer)), "getAppIds", appIds));
        UnionActivityUtils.getInstance().register(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtAdLoader.initSdk(app, "g-app");
    }

    @After
    public void clear() {
        AdCacheManager.splashBiddingCache.remove(SLOT);
        AdCacheManager.splashWaterfallCache.remove(SLOT);
    }

    private static KsSplashAdWrapper cached(String cpm, String wfSwitch, int ecpm) {
        KsSplashAdWrapper ad = new KsSplashAdWrapper("gdt");
        AdInfoModel info = new AdInfoModel(SLOT, "unit-" + cpm);
        info.source = "gdt";
        info.cpm = cpm;
        info.ecpm = ecpm;
        info.wfSwitch = wfSwitch;
        ad.setAdInfo(info);
        ad.setSplashAd(new SplashAD(null, "unit-" + cpm, null, 0));
        return ad;
    }

    private static List<UnionSplashAd> list(UnionSplashAd... ads) {
        return new CopyOnWriteArrayList<>(ads);
    }

    @Test
    public void aSplashLoadsThroughTheWaterfallWithItsNetworksAppIdAndRenders() {
        List<UnionSplashAd> loaded = new ArrayList<>();
        List<String> events = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).build();
        AdFormatLoader.loadSplashAd(slot, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onLoad(UnionSplashAd ad) {
                loaded.add(ad);
            }

            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onZoomOut() {
            }
        }, 3000, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("g-app", slot.getAppId());
        assertEquals(1, loaded.size());
        UnionSplashAd ad = loaded.get(0);
        assertEquals("gdt", ad.source());
        assertEquals("4.5", ad.getCpm());
        assertTrue(AdCacheManager.splashWaterfallCache.get(SLOT).isEmpty());

        ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdTimeOver() {
            }
        });
        FrameLayout container = new FrameLayout(activity);
        assertTrue(ad.render(container));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("show"), events);
    }

    @Test
    public void theTopAdIsTakenAndTheBidsAreUsedOnce() {
        KsSplashAdWrapper bid = cached("8", "2", 800);
        KsSplashAdWrapper waterfall = cached("5", "1", 0);
        AdCacheManager.splashBiddingCache.put(SLOT, list(bid));
        AdCacheManager.splashWaterfallCache.put(SLOT, list(waterfall));

        assertSame(bid, AdSelector.pollSplashAd(SLOT, false));
        assertEquals(800, bid.getSplashAD().bid.winPrice);
        assertTrue(AdCacheManager.splashBiddingCache.get(SLOT).isEmpty());
        assertEquals(1, AdCacheManager.splashWaterfallCache.get(SLOT).size());

        assertSame(waterfall, AdSelector.pollSplashAd(SLOT, false));
        assertTrue(AdCacheManager.splashWaterfallCache.get(SLOT).isEmpty());
    }

    @Test
    public void callbackModeOnlyTellsTheBidsAndKeepsALoneAdsPrice() {
        KsSplashAdWrapper bid = cached("10", "2", 1000);
        AdCacheManager.splashBiddingCache.put(SLOT, list(bid));

        assertNull(AdSelector.pollSplashAd(SLOT, true));
        assertEquals(10.0, Double.parseDouble(bid.getAdInfo().cpm), 1e-9);
        assertEquals(1000, bid.getSplashAD().bid.winPrice);
        assertEquals(1, AdCacheManager.splashBiddingCache.get(SLOT).size());
    }
}
