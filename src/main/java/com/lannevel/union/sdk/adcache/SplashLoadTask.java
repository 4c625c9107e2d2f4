/*
 * Polls a splash ad for the slot through AdSelector. It delivers the ad to the listener only when
 * one exists, the listener is non-null and the manager is not preloading; exceptions are dropped.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * 取开屏广告，非预加载时回调加载成功
 */
final class SplashLoadTask implements Runnable {
    final UnionSplashAd.UnionSplashAdListener listener;
    final long slotId;
    final AdCacheManager manager;

    SplashLoadTask(AdCacheManager manager, long slotId, UnionSplashAd.UnionSplashAdListener listener) {
        this.listener = listener;
        this.manager = manager;
        this.slotId = slotId;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd ad = AdSelector.pollSplashAd(slotId, manager.isPreload);
            if (listener != null) {
                if (ad != null && !manager.isPreload) {
                    // Clears every pending callback and message on the main handler and cancels
                    // the splash timeout before the ad is delivered.
                    manager.mainHandler.removeCallbacksAndMessages(null);
                    manager.cancelSplashTimeout();
                    BLogger.d("UAD_LOG", "开屏加载成功返回");
                    listener.onLoad(ad);
                }
            }
        } catch (Exception e) {

        }
    }
}
