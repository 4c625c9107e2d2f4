/* Stand-in for the Huawei HMS Ads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

/** Loads answer on the main looper: an ad for a unit id, error 1 (invalid request) for none. */
public class RewardAd {
    public static final int AD_PARAM_INVALID = 1;
    private final String adId;
    private boolean loaded;
    private boolean shown;
    private RewardAdListener rewardAdListener;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId) || param == null) {
                listener.onRewardAdFailedToLoad(AD_PARAM_INVALID);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void show(Activity activity) {
        if (isLoaded() && activity != null) {
            shown = true;
        }
    }
}
