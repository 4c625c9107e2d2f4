/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Loads answer on the main looper: ads built from the slot, or error 40006 (bad code id) / 40000 (no init). */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    private static <T> void load(AdSlot slot, Function<AdSlot, T> make, ErrorSink onError, java.util.function.Consumer<List<T>> onLoad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                onError.onError(40000, "sdk not initialized");
            } else if (slot == null || TextUtils.isEmpty(slot.codeId)) {
                onError.onError(40006, "invalid code id");
            } else {
                List<T> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) list.add(make.apply(slot));
                onLoad.accept(list);
            }
        });
    }

    private TTNativeExpressAd express(AdSlot slot) {
        TTNativeExpressAd ad = new TTNativeExpressAd(slot);
        if (context != null) ad.attach(new View(context));
        return ad;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        load(slot, TTFeedAd::new, l::onError, l::onFeedAdLoad);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        load(slot, this::express, l::onError, l::onNativeExpressAdLoad);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener l) {
        load(slot, this::express, l::onError, l::onNativeExpressAdLoad);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
        load(slot, this::express, l::onError, l::onNativeExpressAdLoad);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        load(slot, this::express, l::onError, l::onNativeExpressAdLoad);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener l) {
        load(slot, s -> new TTDrawFeedAd(s, context == null ? null : new View(context)), l::onError, l::onDrawFeedAdLoad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        load(slot, TTRewardVideoAd::new, l::onError, list -> {
            l.onRewardVideoAdLoad(list.get(0));
            l.onRewardVideoCached();
            l.onRewardVideoCached(list.get(0));
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        load(slot, TTFullScreenVideoAd::new, l::onError, list -> {
            l.onFullScreenVideoAdLoad(list.get(0));
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(list.get(0));
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        load(slot, s -> new CSJSplashAd(s, context), (code, msg) -> l.onSplashLoadFail(new CSJAdError(code, msg)), list -> {
            l.onSplashLoadSuccess();
            l.onSplashRenderSuccess(list.get(0));
        });
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<TTFeedAd> list);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> list);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String msg);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
