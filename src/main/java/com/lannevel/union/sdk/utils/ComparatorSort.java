package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.Comparator;

/** Orders cached ads of any kind by cpm, highest first. */
public class ComparatorSort implements Comparator<Object> {
    static double cpm(Object ad) {
        String cpm = null;
        if (ad instanceof UnionRewardVideoAd) cpm = ((UnionRewardVideoAd) ad).getCpm();
        else if (ad instanceof UnionFullScreenVideoAd) cpm = ((UnionFullScreenVideoAd) ad).getCpm();
        else if (ad instanceof UnionInteractionAd) cpm = ((UnionInteractionAd) ad).getCpm();
        else if (ad instanceof UnionSplashAd) cpm = ((UnionSplashAd) ad).getCpm();
        else if (ad instanceof UnionFeedAd) cpm = ((UnionFeedAd) ad).getCpm();
        else if (ad instanceof UnionBannerAd) cpm = ((UnionBannerAd) ad).getCpm();
        else if (ad instanceof UnionDrawVideoAd) cpm = ((UnionDrawVideoAd) ad).getCpm();
        try {
            return cpm == null ? 0 : Double.parseDouble(cpm);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(cpm(b), cpm(a));
    }
}
