/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAd extends BaiduAd {
    private final RewardVideoAdListener listener;
    private final Map<String, Object> adData = new HashMap<>();
    public RequestParameters requestParameters;
    public String userId;
    public String extraInfo;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        load(listener::onAdFailed, () -> {
            adData.put("request_id", UUID.randomUUID().toString());
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        listener.onAdShow();
        listener.playCompletion();
        listener.onRewardVerify(true);
        listener.onAdClose(1f);
    }

    public Object getAdDataForKey(String key) { return adData.get(key); }

    public void setShowDialogOnSkip(boolean b) { }

    public void setUseRewardCountdown(boolean b) { }

    public void setDownloadAppConfirmPolicy(int policy) { }

    public void setUserId(String userId) { this.userId = userId; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public void setRequestParameters(RequestParameters parameters) { this.requestParameters = parameters; }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onAdFailed(String reason);

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onRewardVerify(boolean verify);
    }
}
