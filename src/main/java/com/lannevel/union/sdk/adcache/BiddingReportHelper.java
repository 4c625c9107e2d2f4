package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;

/**
 * What a network is told about the other side of an auction. The network that won hears the
 * runner-up's source and cpm; a network that lost hears the winner's. The data is given only while
 * the exchange config holds a bidding report switch for the network; otherwise the source is empty
 * and the caller keeps its own price.
 */
public class BiddingReportHelper {
    public static BiddingReportData buildReportData(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) {
        LiquidAdManager manager = AdTool.getAdTool().getAdxManager();
        if (manager == null || manager.getBiddingDataReportSwitch(source) == null) return new BiddingReportData("", 0);
        AdInfoModel winInfo = win == null ? null : win.getAdInfo();
        boolean won = winInfo != null && source != null && source.equals(winInfo.source);
        AdInfoModel told = won ? (other == null ? null : other.getAdInfo()) : winInfo;
        if (told == null || told.source == null) return new BiddingReportData("", 0);
        double cpm;
        try {
            cpm = Double.parseDouble(told.cpm);
        } catch (RuntimeException e) {
            cpm = 0;
        }
        return new BiddingReportData(told.source, cpm);
    }

    public static BiddingReportData buildLossData(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) { return buildReportData(source, win, other); }

    public static BiddingReportData buildWinData(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) { return buildReportData(source, win, other); }

    public static BiddingReportData buildLossReport(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) { return buildReportData(source, win, other); }

    public static BiddingReportData buildWinReport(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) { return buildReportData(source, win, other); }

    public static BiddingReportData buildLossReportData(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) { return buildReportData(source, win, other); }

    public static BiddingReportData buildWinReportData(String source, UnionRewardVideoAd win, UnionRewardVideoAd other) { return buildReportData(source, win, other); }
}
