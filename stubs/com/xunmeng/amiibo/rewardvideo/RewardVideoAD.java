/* Stand-in for the Pinduoduo amiibo ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.xunmeng.amiibo.rewardvideo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.ULinkSdk;

import java.util.UUID;

/** Loads answer on the main looper; showing plays the video to its end. */
public class RewardVideoAD {
    public enum RewardVideoADSkippedType { SKIP, CLOSE }

    private final AdvertParam param;
    private final RewardVideoADListener listener;
    private final String requestId = UUID.randomUUID().toString();
    private boolean loaded;

    public RewardVideoAD(AdvertParam param, int timeout, RewardVideoADListener listener) {
        this.param = param;
        this.listener = listener;
    }

    public void loadRewardVideoAd(RewardVideoAdLoadListener loadListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ULinkSdk.isInitialized()) {
                loadListener.onError(1001, "sdk not initialized");
            } else if (param == null || TextUtils.isEmpty(param.unitId)) {
                loadListener.onError(1002, "invalid unit id");
            } else {
                loaded = true;
                loadListener.onRewardVideoAdLoad(this);
            }
        });
    }

    public void showRewardVideoAd() {
        if (loaded && listener != null) {
            loaded = false;
            listener.onByRewardVideoAdComplete();
        }
    }

    public void notifyWinPrice(int price) {
        if (listener != null) listener.onReceivedBidSuccess(requestId, 0, price);
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        if (listener != null) listener.onReceivedBidFail(requestId, 0, reason, price);
    }
}
