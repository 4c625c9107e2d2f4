/*
 * Adapts the callbacks of a LiquidRewardVideoAd (the "adx" and "ctest" sources) to the union
 * listener that a KsRewardVideoAdWrapper holds. The wrapper creates one instance per show in
 * showRewardVideoAd, passing itself and the listener it holds at that moment. Each callback
 * forwards only when that listener is non-null. On close it also reads the wrapper's ad info and
 * asks AdCacheManager to preload one waterfall video. Unlike the ks and tt listeners, it sends no
 * AdEventReporter events.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adcache.AdCacheManager;

import java.util.ArrayList;
import java.util.List;

final class AdxInteractionListener
  implements LiquidRewardVideoAd.InteractionListener
{
  final KsRewardVideoAdWrapper wrapper;
  final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
  
  AdxInteractionListener(KsRewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener)
  {
    this.wrapper = wrapper;
    this.listener = listener;
  }
  
  @Override
  public final void onAdClick(int clickType)
  {
    if (this.listener != null) {
      this.listener.onAdVideoBarClick();
    }
  }
  
  @Override
  public final void onAdClose()
  {
    if (this.listener != null) {
      this.listener.onAdClose();
    }
    // The ad info is read from the wrapper at close time, so a later setAdInfo on the wrapper is
    // seen here; when it is null, no preload is requested.
    AdInfoModel adInfo = this.wrapper.adInfo;
    if (adInfo != null)
    {
      // Exactly one id is queued. It is realSlotId when slotId matches the bidding, highest or other
      // slot id and realSlotId is positive; otherwise it is slotId itself.
      List<Long> slotIds = new ArrayList<>();
      // The three ids come from the shared adx manager at close time. For example, slotId 7 with
      // biddingSlotId 7 and realSlotId 12 queues 12, while realSlotId 0 queues 7.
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
  }
  
  @Override
  public final void onAdShow()
  {
    if (this.listener != null) {
      this.listener.onAdShow();
    }
  }
  
  @Override
  public final void onRewardVerify()
  {
    if (this.listener != null) {
      this.listener.onRewardVerify(true, 0, "");
    }
  }
  
  @Override
  public final void onVideoComplete()
  {
    if (this.listener != null) {
      this.listener.onVideoComplete();
    }
  }
}
