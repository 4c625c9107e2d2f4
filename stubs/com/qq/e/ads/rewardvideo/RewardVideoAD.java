/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.ads.Bid;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/** Reward video: a load caches it; a show plays it through show, exposure, reward, completion and close. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    public final Bid bid = new Bid();
    public ServerSideVerificationOptions options;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        bid.ecpm = adnet.SlotPrices.cents(posId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { this.options = options; }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            AdError error = GDTAdSdk.requestError(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            valid = true;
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

    public boolean isValid() { return valid; }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public String getAdNetWorkName() { return "gdt"; }

    public Map<String, Object> getExtraInfo() { return bid.extraInfo; }

    public void sendLossNotification(Map<String, Object> map) { bid.loss(map); }

    public void sendLossNotification(int price, int reason, String adnId) { bid.loss(price, reason, adnId); }

    public void sendWinNotification(Map<String, Object> map) { bid.win(map); }
}
