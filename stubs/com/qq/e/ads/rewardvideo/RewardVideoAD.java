/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.ads.GdtAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/** Reward video: a load caches it; a show plays it through show, exposure, reward, completion and close. */
public class RewardVideoAD extends GdtAd {
    private final RewardVideoADListener listener;
    public ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { this.options = options; }

    public void loadAD() {
        load(listener::onError, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!valid) {
            listener.onError(new AdError(5002, "ad not valid"));
            return;
        }
        valid = false;
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", bid.extraInfo.get("request_id"));
        listener.onReward(reward);
        listener.onVideoComplete();
        listener.onADClose();
    }

    public String getAdNetWorkName() { return "gdt"; }

    public void sendLossNotification(Map<String, Object> map) { bid.loss(map); }

    public void sendWinNotification(Map<String, Object> map) { bid.win(map); }
}
