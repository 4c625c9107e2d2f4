/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.Bid;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

/** One self-render ad: binding it to views makes clicks on them report to its event listener. */
public class NativeUnifiedADData {
    public static class AppMiitInfo {
        private final String appName;

        AppMiitInfo(String appName) { this.appName = appName; }

        public String getAppName() { return appName; }
    }

    public final Bid bid = new Bid();
    private final String title;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    public NativeUnifiedADData(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }

    public String getIconUrl() { return null; }

    public boolean isAppAd() { return false; }

    public int getAdPatternType() { return 2; }

    public AppMiitInfo getAppMiitInfo() { return null; }

    public int getAppStatus() { return 0; }

    public int getProgress() { return 0; }

    public int getECPM() { return bid.ecpm; }

    public String getECPMLevel() { return String.valueOf(bid.ecpm); }

    public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }

    public void bindAdToView(Context context, NativeAdContainer container, Object params, List<View> clickViews,
                             List<View> creativeViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> {
                    if (eventListener != null) eventListener.onADClicked();
                });
            }
        }
        if (eventListener != null) eventListener.onADExposed();
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        if (listener != null) {
            listener.onVideoInit();
            listener.onVideoReady();
        }
    }

    public void resume() {
        if (mediaListener != null) mediaListener.onVideoResume();
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
