package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestAdx;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.KsRewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A network's ad hears whether it won or lost a bidding, and at what price (x100). */
@RunWith(RobolectricTestRunner.class)
public class BiddingNotificationTest {
    @Before
    public void start() {
        TestAdx.start(RuntimeEnvironment.getApplication(),
                TestAdx.values("getBiddingDataReportSwitch", new AdSetting.Data.As.Bdr()));
    }

    private static KsRewardVideoAdWrapper ad(String source, String cpm) {
        KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper(source);
        AdInfoModel info = new AdInfoModel(31L, source + "-unit");
        info.source = source;
        info.cpm = cpm;
        wrapper.setAdInfo(info);
        if ("op".equals(source)) wrapper.opAd = new RewardVideoAd(RuntimeEnvironment.getApplication(), "op-unit", null);
        return wrapper;
    }

    @Test
    public void theWinnerHearsTheRunnerUpsPrice() {
        KsRewardVideoAdWrapper winner = ad("op", "6");
        KsRewardVideoAdWrapper runnerUp = ad("ks", "4.5");
        OppoRewardVideoHelper.sendWinNotification(31L, winner, runnerUp);
        assertEquals(450, winner.opAd.winPrice);
        assertEquals("ks", runnerUp.getAdInfo().reportSource);
    }

    @Test
    public void aKuaishouSplashWinnerHearsADecimalRunnerUpPrice() {
        KsSplashScreenAd ksAd = new KsSplashScreenAd(new KsScene.Builder(32L).build());
        AdInfoModel winInfo = new AdInfoModel(32L, "32");
        winInfo.source = "ks";
        AdInfoModel otherInfo = new AdInfoModel(32L, "tt-unit");
        otherInfo.source = "tt";
        otherInfo.cpm = "12.34";
        KsSplashAdWrapper runnerUp = new KsSplashAdWrapper("tt");
        runnerUp.setAdInfo(otherInfo);
        KsUnionAdapter.sendWinNotification(32L, new KsSplashAdWrapper(ksAd, winInfo), runnerUp);
        assertEquals(1234, ksAd.bidLowerEcpm);
    }

    @Test
    public void theLoserHearsTheWinnersPrice() {
        KsRewardVideoAdWrapper winner = ad("gdt", "7.25");
        KsRewardVideoAdWrapper loser = ad("op", "3");
        OppoRewardVideoHelper.sendLossNotification(31L, winner, loser);
        assertEquals(725, loser.opAd.lossPrice);
    }

    @Test
    public void aLoserHearsAPlaceholderWinnerAtTheSlotsLowestCpm() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getLowestCpm", 5));
        KsRewardVideoAdWrapper winner = ad("gdt", "1");
        KsRewardVideoAdWrapper loser = ad("op", "3");
        OppoRewardVideoHelper.sendLossNotification(31L, winner, loser);
        assertEquals(500, loser.opAd.lossPrice);
    }

    @Test
    public void aBaiduLoserHearsTheWinnersPrice() {
        KsRewardVideoAdWrapper winner = ad("gdt", "7.25");
        KsRewardVideoAdWrapper loser = ad("ssp", "3");
        loser.sspAd = new com.baidu.mobads.sdk.api.RewardVideoAd(RuntimeEnvironment.getApplication(), "ssp-unit", null, false);
        BaiduSspAdManager.reportBiddingLoss(31L, winner, loser);
        assertEquals(725, loser.sspAd.biddingLossInfo.get("ecpm"));
        assertEquals(2, loser.sspAd.biddingLossInfo.get("adn"));
    }
}
