package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup list of a reward slot: the network that just failed is skipped, a stored self-sold ad is handed on. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoFallbackLoaderTest {
    private final List<UnionRewardVideoAd> loaded = new ArrayList<>();
    private final UnionRewardVideoAd.UnionRewardVideoAdListener listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override public void onError(int code, String msg) { }
        @Override public void onLoad(UnionRewardVideoAd ad) { loaded.add(ad); }
    };

    private RewardVideoFallbackLoader loader(String... backups) {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getBackupSdkList",
                new ArrayList<>(Arrays.asList(backups)), "getAdUnitId", "9001"));
        return new RewardVideoFallbackLoader(new UnionAdSlot.Builder().setSlotId(91L).build(), "91", listener);
    }

    @Test
    public void theNextBackupAfterTheFailedNetworkLoads() {
        KsUnionAdapter.initSdk(RuntimeEnvironment.getApplication(), "7001", false);
        RewardVideoFallbackLoader chain = loader("__sdk__tt", "__sdk__ks");
        chain.loadNext("tt");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loaded.size());
        assertEquals("ks", loaded.get(0).source());
        assertEquals("9001", loaded.get(0).getAdInfo().unitId);
    }

    @Test
    public void aStoredSelfSoldAdIsHandedOnWithoutALoad() {
        RewardVideoFallbackLoader chain = loader();
        KsRewardVideoAdWrapper own = new KsRewardVideoAdWrapper("adx");
        chain.onReward(new ArrayList<>(Collections.singletonList("priority_ad")), own);
        chain.loadNext("tt");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loaded.size());
        assertSame(own, loaded.get(0));
    }
}
