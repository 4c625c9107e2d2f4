/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAd extends BaiduVideoAd {
    private final RewardVideoAdListener listener;
    private final Map<String, Object> adData = new HashMap<>();
    public RequestParameters requestParameters;
    public String userId;
    public String extraInfo;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId, listener);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        adData.put("request_id", UUID.randomUUID().toString());
    }

    @Override
    protected void onPlayed() {
        listener.onRewardVerify(true);
    }

    public Object getAdDataForKey(String key) { return adData.get(key); }

    public void setShowDialogOnSkip(boolean b) { }

    public void setUseRewardCountdown(boolean b) { }

    public void setDownloadAppConfirmPolicy(int policy) { }

    public void setUserId(String userId) { this.userId = userId; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public void setRequestParameters(RequestParameters parameters) { this.requestParameters = parameters; }

    public interface RewardVideoAdListener extends VideoAdListener {
        void onRewardVerify(boolean verify);
    }
}
