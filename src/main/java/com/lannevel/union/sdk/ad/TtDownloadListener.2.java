package com.lannevel.union.sdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * Reports download start and finish at most once each per instance. One instance is attached per
 * tt show.
 */
final class TtDownloadListener implements TTAppDownloadListener {

    private boolean downloadStarted;
    final FullScreenAdHolder holder;
    private boolean downloadFinished;

    TtDownloadListener(FullScreenAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // This callback repeats with progress; the flag keeps the start report to the first call.
        if (!downloadStarted) {
            Log.d("UAD_LOG", "\u5934\u6761\u5168\u5c4f\u89c6\u9891\u5e7f\u544a\u4e0b\u8f7d\u5f00\u59cb");
            AdEventReporter.reportDownloadStart(holder.adInfo);
            downloadStarted = true;
        }

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            // A failure is only logged and leaves the flags unchanged, so a later resume does not
            // report start again.
            Log.d("UAD_LOG", "\u5934\u6761\u5168\u5c4f\u89c6\u9891\u5e7f\u544a\u4e0b\u8f7d\u51fa\u9519");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Guards against repeated finish callbacks.
        if (!downloadFinished) {
            Log.d("UAD_LOG", "\u5934\u6761\u5168\u5c4f\u89c6\u9891\u5e7f\u544a\u4e0b\u8f7d\u5b8c\u6210");
            AdEventReporter.reportDownloadFinish(holder.adInfo);
            // The finish report is sent even without info, but the install listener needs the
            // package name from adInfo.
            if (holder.adInfo != null) {
                String packageName = holder.adInfo.packageName;
                    Log.d("UAD_LOG", "\u51c6\u5907\u5b89\u88c5\u5934\u6761\u5168\u5c4f\u89c6\u9891\u5e7f\u544a " + packageName);
                    TtAdLoader.addInstallListener(packageName, holder.adInfo);
            }
            downloadFinished = true;
        }

    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }
}
