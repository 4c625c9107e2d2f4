/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Loads answer on the main looper: ads for a positive position id, error 40003 for another. */
public class KsLoadManager {
    public static final int ERROR_INVALID_POS_ID = 40003;

    KsLoadManager(Context context) {
    }

    private static <T> void load(KsScene scene, Function<KsScene, T> make, ErrorSink onError, ListSink<T> onLoad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene == null || scene.getPosId() <= 0) {
                onError.onError(ERROR_INVALID_POS_ID, "invalid posId");
                return;
            }
            List<T> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) list.add(make.apply(scene));
            onLoad.onLoad(list);
        });
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    private interface ListSink<T> {
        void onLoad(List<T> list);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        load(scene, KsFeedAd::new, l::onError, l::onFeedAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        load(scene, KsSplashScreenAd::new, l::onError, list -> {
            l.onRequestResult(list.size());
            l.onSplashScreenAdLoad(list.get(0));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        load(scene, KsRewardVideoAd::new, l::onError, list -> {
            l.onRewardVideoResult(list);
            l.onRewardVideoAdLoad(list);
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        load(scene, KsDrawAd::new, l::onError, l::onDrawAdLoad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        load(scene, KsInterstitialAd::new, l::onError, list -> {
            l.onRequestResult(list.size());
            l.onInterstitialAdLoad(list);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        load(scene, KsFullScreenVideoAd::new, l::onError, list -> {
            l.onFullScreenVideoResult(list);
            l.onFullScreenVideoAdLoad(list);
        });
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRewardVideoResult(List<KsRewardVideoAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }
}
