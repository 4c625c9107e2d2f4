/*
 * Receives app-download progress callbacks for a CSJ splash ad rendered by KsSplashAdWrapper. It
 * reports the first download start and the first completion through AdEventReporter, using the
 * wrapper's adInfo as read when each callback fires. On completion it also registers the ad's
 * package name with TtAdLoader.addInstallListener so that the later install can be tracked.
 */
package com.lannevel.union.sdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

final class AppDownloadTracker implements TTAppDownloadListener {
    final KsSplashAdWrapper outer;
    /**
     * These flags are set after the first report, so repeated progress callbacks give one start
     * report and one finish report per tracker instance.
     */
    private boolean activeHandled = false;
    private boolean finishedHandled = false;

    AppDownloadTracker(KsSplashAdWrapper outer) {
        this.outer = outer;
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onDownloadActive(long cur, long total, String s, String s1) {
        if (!activeHandled) {
            Log.d("UAD_LOG", "头条开屏广告下载开始");
            AdEventReporter.reportDownloadStart(outer.adInfo);
            activeHandled = true;
        }
    }

    @Override
    public final void onDownloadPaused(long cur, long total, String s, String s1) {
    }

    @Override
    public final void onDownloadFailed(long cur, long total, String s, String s1) {
        Log.d("UAD_LOG", "头条开屏广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long cur, String s, String s1) {
        if (!finishedHandled) {
            Log.d("UAD_LOG", "头条开屏广告下载完成");
            AdEventReporter.reportDownloadFinish(outer.adInfo);
            // With null adInfo no install listener is added, but the finish is still marked as
            // handled.
            if (outer.adInfo != null) {
                String pn =outer. adInfo.packageName;
                Log.d("UAD_LOG", "准备安装头条开屏广告 " + pn);
                TtAdLoader.addInstallListener(pn, outer.adInfo);
            }
            finishedHandled = true;
        }
    }

    @Override
    public final void onInstalled(String s, String s1) {

    }
}
