package com.lannevel.union.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.TestPlayback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Showing a Kuaishou reward video: the fixed play config, and the reward reaching the host. */
@RunWith(RobolectricTestRunner.class)
public class KsRewardVideoAdWrapperTest {
    @Test
    public void showPlaysWithTheFixedConfigAndRewardsTheHost() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        KsRewardVideoAd ksAd = new KsRewardVideoAd(new KsScene.Builder(51L).build());
        AdInfoModel info = new AdInfoModel(51L, "51");
        info.source = "ks";
        KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper(ksAd, info);
        TestPlayback playback = new TestPlayback();
        wrapper.setUnionRewardAdInteractionListener(playback);
        List<String> events = playback.events;
        wrapper.showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ksAd.playConfig.isVideoSoundEnable());
        assertFalse(ksAd.playConfig.isShowLandscape());
        assertTrue(events.contains("reward true"));
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void anAdTheNetworkNoLongerEnablesIsNotShown() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values());
        List<String> shows = new ArrayList<>();
        KsRewardVideoAd ksAd = new KsRewardVideoAd(new KsScene.Builder(52L).build()) {
            @Override
            public boolean isAdEnable() {
                return false;
            }

            @Override
            public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
                shows.add("reward show");
            }
        };
        AdInfoModel info = new AdInfoModel(52L, "52");
        info.source = "ks";
        KsFullScreenVideoAd ksFullAd = new KsFullScreenVideoAd(new KsScene.Builder(52L).build()) {
            @Override
            public boolean isAdEnable() {
                return false;
            }

            @Override
            public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
                shows.add("full-screen show");
            }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new KsRewardVideoAdWrapper(ksAd, info).showRewardVideoAd(game);
        new FullScreenAdHolder(ksFullAd, info).showFullScreenVideoAd(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows.isEmpty());
    }
}
