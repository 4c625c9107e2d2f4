package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lannevel.union.sdk.TestAdx;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Reward loads through the adapters: the answer, the init guards and the chain's error rule. */
@RunWith(RobolectricTestRunner.class)
public class RewardLoadTest {
    private final TestRewardListener listener = new TestRewardListener();

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        TestAdx.start(app, TestAdx.values());
        UnionActivityUtils.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();
        PddRewardVideoAdapter.initSdk(app, "pdd-app&pdd-token", false);
        TtAdLoader.initSdk(app, "5001", false, null);
    }

    private static UnionAdSlot slot(String unitId, String cpm) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(11L).build();
        slot.setUnitId(unitId);
        slot.setCpm(cpm);
        slot.setWf_sort("2");
        return slot;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadAnswersWithAnAdBuiltFromTheSlotAndEndsTheChain() {
        TestChain chain = new TestChain(false);
        PddRewardVideoAdapter.loadRewardVideo(slot("pdd-unit", "3.5"), listener, chain, "wf", false);
        idle();
        assertEquals(1, listener.loaded.size());
        UnionRewardVideoAd ad = listener.loaded.get(0);
        assertEquals("pdd", ad.source());
        assertEquals("3.5", ad.getCpm());
        assertEquals("2", ad.getWfSort());
        assertEquals(1, chain.successes);
    }

    @Test
    public void requestsWithoutSlotAreRefusedWithTheGuardCodes() {
        PddRewardVideoAdapter.loadRewardVideo(null, listener, null, "wf", false);
        KsUnionAdapter.loadRewardVideoAd2(null, listener, null, "wf", false);
        TtAdLoader.loadRewardVideo(null, listener, null, "wf", false);
        assertEquals(Arrays.asList(60001, 60006, 60006), listener.errors);
    }

    @Test
    public void aFailedLoadGoesToTheNextInChainUntilTheChainIsExhausted() {
        TestChain chain = new TestChain(false);
        TtAdLoader.loadRewardVideo(slot("", "1"), listener, chain, "wf", false);
        idle();
        assertEquals(Collections.singletonList("tt"), chain.next);
        assertTrue(listener.errors.isEmpty());

        chain.exhausted = true;
        TtAdLoader.loadRewardVideo(slot("", "1"), listener, chain, "wf", false);
        idle();
        assertEquals(Collections.singletonList(40006), listener.errors);
    }

    @Test
    public void aLoadedFullScreenVideoIsNotReportedAsANoDataError() {
        List<UnionFullScreenVideoAd> loaded = new ArrayList<>();
        TtAdLoader.loadFullScreenVideo(slot("tt-unit", "2"), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override public void onError(int code, String msg) { }
            @Override public void onLoad(UnionFullScreenVideoAd ad) { loaded.add(ad); }
        }, null, "wf", false);
        idle();
        assertEquals(1, loaded.size());
        assertTrue(ShadowLog.getLogsForTag(ReportHandler.TAG).stream().noneMatch(l -> l.msg.contains("60008")));
    }
}
