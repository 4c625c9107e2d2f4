/*
 * Turns Kuaishou reward-video callbacks into AdEventReporter events and union listener calls for
 * one KsRewardVideoAdWrapper show. The wrapper creates it in showRewardVideoAd only when the ad is
 * enabled. onVideoPlayStart stamps wrapper.showTime, which onPageDismiss uses to report how long
 * the ad was on screen. Start also begins keyboard checking and the AdVerifier, and dismiss stops
 * the keyboard checking. Dismiss also preloads the next waterfall video. The ad info is read from
 * the wrapper at each callback rather than being kept here.
 */
package com.lannevel.union.sdk.ad;

import android.util.Log;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.verify.AdVerifier;

import java.util.ArrayList;
import java.util.List;

final class KsInteractionListener
  implements KsRewardVideoAd.RewardAdInteractionListener
{
  /**
   * Set on the first click on an app ad, so the download-start report and the install listener
   * happen once per listener instance, however many clicks follow.
   */
  private boolean installListenerAdded;
  final KsRewardVideoAdWrapper wrapper;
  final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
  
  KsInteractionListener(KsRewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener)
  {
    this.wrapper = wrapper;
    this.listener = listener;
  }
  
  @Override
  public final void onAdClicked()
  {
    AdEventReporter.reportClick(this.wrapper.adInfo);
    if (this.listener != null) {
      this.listener.onAdVideoBarClick();
    }
    // Only app ads register an install listener, keyed by the ad's package name.
    if ((this.wrapper.adInfo.isApp) && (!this.installListenerAdded))
    {
      AdEventReporter.reportDownloadStart(this.wrapper.adInfo);
      KsUnionAdapter.addInstallListener(this.wrapper.adInfo.packageName, this.wrapper.adInfo);
      this.installListenerAdded = true;
    }
  }
  
  /**
   * Extra-reward callbacks are accepted and ignored.
   */
  @Override
  public final void onExtraRewardVerify(int extraRewardType) {}
  
  @Override
  public final void onPageDismiss()
  {
    AdEventReporter.reportClose(this.wrapper.adInfo);
    // The duration is in milliseconds from the showTime stamped in onVideoPlayStart. For example,
    // a start at 10000 and a dismiss at 40000 reports 30000.
    AdEventReporter.reportDuration(this.wrapper.adInfo, System.currentTimeMillis() - this.wrapper.showTime);
    if (this.listener != null) {
      this.listener.onAdClose();
    }
    AdInfoModel adInfo = this.wrapper.adInfo;
    if (adInfo != null)
    {
      // One id is queued, with the same realSlotId-or-slotId choice as the other source listeners.
      List<Long> slotIds = new ArrayList<>();
      long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
      long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
      long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
      // Preload the next waterfall video for the slot that was just shown
      if (((biddingSlotId == adInfo.slotId) || (highestSlotId == adInfo.slotId) || (otherAdSlotId == adInfo.slotId)) && (adInfo.realSlotId > 0L)) {
        slotIds.add(adInfo.realSlotId);
      } else {
        slotIds.add(adInfo.slotId);
      }
      AdCacheManager.getInstance().preLoadWfVideoAd(0L, slotIds, true);
    }
    // Pairs with startCheckKeyboardStatus in onVideoPlayStart.
    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
  }
  
  /**
   * Step-reward callbacks are accepted and ignored.
   */
  @Override
  public final void onRewardStepVerify(int taskType, int currentTaskStatus) {}
  
  @Override
  public final void onRewardVerify()
  {
    AdEventReporter.reportRewardVerify(this.wrapper.adInfo);
    if (this.listener != null) {
      // The reward is always reported as verified, with amount 0 and an empty name, since the
      // Kuaishou callback gives no amount.
      this.listener.onRewardVerify(true, 0, "");
    }
  }
  
  @Override
  public final void onVideoPlayEnd()
  {
    AdEventReporter.reportComplete(this.wrapper.adInfo);
    if (this.listener != null) {
      this.listener.onVideoComplete();
    }
  }
  
  @Override
  public final void onVideoPlayError(int code, int extra)
  {
    // The code and extra values are dropped; the union listener only learns that an error
    // happened.
    if (this.listener != null) {
      this.listener.onVideoError();
    }
  }
  
  @Override
  public final void onVideoPlayStart()
  {
    AdEventReporter.reportShow(this.wrapper.adInfo);
    // This stamp is the starting point for the duration reported at dismiss.
    this.wrapper.showTime = System.currentTimeMillis();
    if (this.listener != null) {
      this.listener.onAdShow();
    }
    SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
    // The verifier starts only when ad info exists, because it needs the package name.
    if (this.wrapper.adInfo != null) {
      AdVerifier.start(this.wrapper.adInfo.packageName);
    }
  }
  
  @Override
  public final void onVideoSkipToEnd(long playDuration)
  {
    // A skip is only logged; it causes no report and no listener call.
    Log.d("UAD", "onVideoSkipToEnd:".concat(String.valueOf(playDuration)));
  }
}
