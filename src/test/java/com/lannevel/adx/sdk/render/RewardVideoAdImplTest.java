package com.lannevel.adx.sdk.render;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.union.sdk.TestPlayback;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.LiquidAdLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

/** The aggregator loads the exchange's own reward video and shows it; closing it ends the show. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdImplTest {
    @After
    public void stop() {
        LocalBackend.stop();
    }

    @Test
    public void ownRewardVideoLoadsThroughTheAggregatorAndShows() throws Exception {
        TestExchange.start(RuntimeEnvironment.getApplication());
        List<UnionRewardVideoAd> loaded = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(5001).setAdCount(1).build();
        LiquidAdLoader.loadRewardVideoAd3(slot, "adx", new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                loaded.add(ad);
            }
        }, null, true);
        TestExchange.await(() -> !loaded.isEmpty());

        UnionRewardVideoAd ad = loaded.get(0);
        assertEquals("adx", ad.source());
        TestPlayback playback = new TestPlayback();
        ad.setUnionRewardAdInteractionListener(playback);
        ad.showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("show", "close"), playback.events);
    }

    @Test
    public void ownFeedAdsReachTheListener() throws Exception {
        TestExchange.start(RuntimeEnvironment.getApplication());
        List<UnionFeedAd> loaded = new ArrayList<>();
        List<Integer> errors = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(5001).setAdCount(1).build();
        LiquidAdLoader.loadFeedAd3(slot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                loaded.addAll(ads);
            }
        }, null);
        TestExchange.await(() -> !loaded.isEmpty() || !errors.isEmpty());
        assertEquals(List.of(), errors);
        assertEquals(1, loaded.size());
    }
}
