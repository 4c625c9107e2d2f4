/* Stand-in for the OPPO (HeyTap) mobad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/** Loads answer on the main looper; showing plays the video through start, reward, complete and close. */
public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private int ecpm;
    public int winPrice = -1;
    public int lossPrice = -1;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        ecpm = adnet.SlotPrices.cents(posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!MobAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(10000, "sdk not initialized");
            } else if (context == null || TextUtils.isEmpty(posId)) {
                listener.onAdFailed(10001, "invalid request");
            } else {
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            listener.onVideoPlayError("ad not ready");
            return;
        }
        ready = false;
        listener.onVideoPlayStart();
        listener.onReward();
        listener.onVideoPlayComplete();
        listener.onVideoPlayClose(0L);
    }

    public int getECPM() {
        return ecpm;
    }

    public void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    public void notifyRankWin(int price) {
        winPrice = price;
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        lossPrice = price;
    }
}
