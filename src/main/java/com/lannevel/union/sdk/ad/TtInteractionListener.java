/*
 * Maps Pangle reward-video callbacks to AdEventReporter events, ReportHandler events and union
 * listener calls for one KsRewardVideoAdWrapper show. onAdShow stamps wrapper.showTime, and the
 * close, reward and reward-verify callbacks subtract it to get durations. Show starts keyboard
 * checking and the AdVerifier; close stops the keyboard checking and preloads the next waterfall
 * video. The union listener's reward call is driven by onRewardArrived, while the older
 * onRewardVerify callback is only reported.
 */
package com.lannevel.union.sdk.ad;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.lannevel.union.sdk.verify.AdVerifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TtInteractionListener
  implements TTRewardVideoAd.RewardAdInteractionListener
{
  final KsRewardVideoAdWrapper wrapper;
  final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
  
  TtInteractionListener(KsRewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener)
  {
    this.wrapper = wrapper;
    this.listener = listener;
  }
  
  @Override
  public final void onAdClose()
  {
    AdEventReporter.reportClose(this.wrapper.adInfo);
    // The duration is in milliseconds since onAdShow stamped showTime.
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
    // Pairs with startCheckKeyboardStatus in onAdShow.
    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
  }
  
  @Override
  public final void onAdShow()
  {
    AdEventReporter.reportShow(this.wrapper.adInfo);
    // This stamp is the base for the close duration and for both reward exposure times.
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
  public final void onAdVideoBarClick()
  {
    AdEventReporter.reportClick(this.wrapper.adInfo);
    if (this.listener != null) {
      this.listener.onAdVideoBarClick();
    }
  }
  
  @Override
  public final void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo)
  {
    AdInfoModel adInfo = this.wrapper.adInfo;
    // The exposure time is in milliseconds since onAdShow. For example, showTime 5000 and now
    // 35000 gives "30000".
    long exposureTime = System.currentTimeMillis() - this.wrapper.showTime;
    // Reward type 0 is the only case that reaches the union listener; every other type is only
    // reported as ad_reward_advanced.
    if (rewardType == 0)
    {
      Map<String, String> params = AdEventReporter.buildParams(adInfo);
      params.put("exposureTime", String.valueOf(exposureTime));
      params.put("rewardType", String.valueOf(rewardType));
      params.put("rewardVerify", String.valueOf(rewardVerify));
      // The extra bundle is turned into JSON by JsonUtils so that it fits the string parameter
      // map.
      params.put("extraInfo", JsonUtils.getJson(extraInfo));
      ReportHandler.onEvent("ad_reward", params);
      // Click-view tips are removed only for adFormat 3.
      if ((adInfo != null) && (adInfo.adFormat == 3)) {
        ViewUtils.removeClickViewTips();
      }
      if (this.listener != null) {
        // The SDK's verify flag is passed through with a fixed amount of 3000 and an empty name,
        // unlike the ks and adx listeners, which always pass true and 0.
        this.listener.onRewardVerify(rewardVerify, 3000, "");
      }
    }
    else
    {
      Map<String, String> params = AdEventReporter.buildParams(adInfo);
      params.put("exposureTime", String.valueOf(exposureTime));
      params.put("rewardType", String.valueOf(rewardType));
      params.put("rewardVerify", String.valueOf(rewardVerify));
      params.put("extraInfo", JsonUtils.getJson(extraInfo));
      ReportHandler.onEvent("ad_reward_advanced", params);
    }
  }
  
  @Override
  public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg)
  {
    AdInfoModel adInfo = this.wrapper.adInfo;
    long exposureTime = System.currentTimeMillis() - this.wrapper.showTime;
    Map<String, String> params = AdEventReporter.buildParams(adInfo);
    params.put("exposureTime", String.valueOf(exposureTime));
    params.put("rewardAmount", String.valueOf(rewardAmount));
    params.put("rewardVerify", String.valueOf(rewardVerify));
    // String.valueOf turns a null name into "null", while errorMsg is put into the map as it is.
    params.put("rewardName", String.valueOf(rewardName));
    params.put("errorCode", String.valueOf(errorCode));
    params.put("errorMsg", errorMsg);
    ReportHandler.onEvent("ad_old_reward", params);
  }
  
  @Override
  public final void onSkippedVideo()
  {
    // Skips are reported and then forwarded.
    AdEventReporter.reportSkip(this.wrapper.adInfo);
    if (this.listener != null) {
      this.listener.onSkippedVideo();
    }
  }
  
  @Override
  public final void onVideoComplete()
  {
    AdEventReporter.reportComplete(this.wrapper.adInfo);
    if (this.listener != null) {
      this.listener.onVideoComplete();
    }
  }
  
  @Override
  public final void onVideoError()
  {
    // Video errors go to the listener only, with no report event.
    if (this.listener != null) {
      this.listener.onVideoError();
    }
  }
}
