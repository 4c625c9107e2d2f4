/*
 * Turns Pangle download callbacks for an app ad into at most one download-start report and one
 * download-finish report per instance. At finish it registers an install listener through
 * TtAdLoader. It serves either a reward wrapper or a full-screen holder: each constructor sets
 * exactly one of them, and adInfo() reads whichever one is set. The two flags keep each report
 * single however many times the active or finished callbacks arrive.
 */
package com.lannevel.union.sdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtDownloadListener
  implements TTAppDownloadListener
{
  /**
   * Guards the finish report and the install registration.
   */
  private boolean downloadFinished;
  /**
   * Guards the start report.
   */
  private boolean downloadStarted;
  final KsRewardVideoAdWrapper wrapper;
  final FullScreenAdHolder holder;
  /** "激励视频" for a reward video, "全屏视频" for a full-screen one; only the log lines use it. */
  private final String kind;
  
  TtDownloadListener(KsRewardVideoAdWrapper wrapper)
  {
    this.wrapper = wrapper;
    this.holder = null;
    this.kind = "激励视频";
  }
  
  /** One instance is attached per tt full-screen show. */
  TtDownloadListener(FullScreenAdHolder holder)
  {
    this.wrapper = null;
    this.holder = holder;
    this.kind = "全屏视频";
  }
  
  /** Read at each callback, so info set on the ad after the listener was attached is used. */
  private AdInfoModel adInfo()
  {
    return this.wrapper != null ? this.wrapper.adInfo : this.holder.adInfo;
  }
  
  @Override
  public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
  {
    // Only the first progress callback reports the start; later progress is ignored.
    if (!this.downloadStarted)
    {
      Log.d("UAD_LOG", "头条" + this.kind + "广告下载开始");
      AdEventReporter.reportDownloadStart(adInfo());
      this.downloadStarted = true;
    }
  }
  
  @Override
  public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
  {
    // Failures are only logged, and neither flag is reset, so a retried download does not report
    // its start again.
    Log.d("UAD_LOG", "头条" + this.kind + "广告下载出错");
  }
  
  @Override
  public final void onDownloadFinished(long totalBytes, String fileName, String appName)
  {
    if (!this.downloadFinished)
    {
      Log.d("UAD_LOG", "头条" + this.kind + "广告下载完成");
      AdInfoModel info = adInfo();
      AdEventReporter.reportDownloadFinish(info);
      // The finish report is sent even with null info, but the install listener needs the info for
      // its package name.
      if (info != null)
      {
        String packageName = info.packageName;
        Log.d("UAD_LOG", "准备安装头条" + this.kind + "广告 ".concat(String.valueOf(packageName)));
        TtAdLoader.addInstallListener(packageName, info);
      }
      this.downloadFinished = true;
    }
  }
  
  /**
   * Pause, idle and installed callbacks are ignored; installation is followed through the listener
   * registered at finish.
   */
  @Override
  public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}
  
  @Override
  public final void onIdle() {}
  
  @Override
  public final void onInstalled(String fileName, String appName) {}
}
