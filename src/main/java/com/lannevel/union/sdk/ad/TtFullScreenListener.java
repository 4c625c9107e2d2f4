/*
 * Forwards tt full-screen video callbacks to event reporting and to the optional caller listener.
 * Show stamps holder.playStartTime and starts keyboard checks and verification, while close
 * computes play duration, decides the reward, preloads the next ad for the slot and stops keyboard
 * checks. In vivo mode a skip always finishes the current activity, completion finishes it only
 * when isClose is set, and a click that brings the shared static vivoClickCount to 2 or more
 * finishes it too.
 */
package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.verify.AdVerifier;

import java.util.ArrayList;
import java.util.List;

final class TtFullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final FullScreenAdHolder holder;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    /**
     * Set on skip; on close it decides whether the reward depends on how long the video played.
     */
    private boolean rewardSkipped;

    TtFullScreenListener(FullScreenAdHolder holder, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.holder = holder;
        this.interactionListener = interactionListener;
    }

    //广告关闭
    @Override
    public void onAdClose() {
            AdEventReporter.reportClose(holder.adInfo);
        // Elapsed milliseconds since onAdShow stamped playStartTime.
        long playDuration = System.currentTimeMillis() - holder.playStartTime;
        long adxRewardTime = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
        AdEventReporter.reportPlayDuration(holder.adInfo, playDuration);
        if (interactionListener != null) {
            // Reward is true when not skipped, or when skipped with playDuration >= adxRewardTime;
            // e.g. skipped after 4000 ms with a 5000 ms reward time gives false.
            interactionListener.onRewardVerify(rewardSkipped && playDuration >= adxRewardTime || !rewardSkipped, 0, "");
            interactionListener.onAdClose();
        }
        if (holder.adInfo != null) {
            List<Long> slotIds = new ArrayList<>();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherHighSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // If the ad's slot is the bidding, highest or other-high slot and realSlotId is
            // positive, realSlotId is preloaded instead of slotId.
            long preSlotId = (bidSlotId == holder.adInfo.slotId || highestSlotId == holder.adInfo.slotId || otherHighSlotId == holder.adInfo.slotId) && holder.adInfo.realSlotId > 0 ? holder.adInfo.realSlotId : holder.adInfo.slotId;
            // Example: slotId 300 that matches none of the three ADX slots preloads 300 even when
            // realSlotId is positive.
            slotIds.add(preSlotId);
            AdCacheManager.getInstance().preLoadWfVideoAd(0L, slotIds, true);
        }
        // Pairs with the start call in onAdShow.
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }

    //广告显示
    @Override
    public void onAdShow() {
        AdEventReporter.reportShow(holder.adInfo);
        // Read by onAdClose to measure the play duration.
        holder.playStartTime = System.currentTimeMillis();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (holder.adInfo != null) {
            AdVerifier.start(holder.adInfo.packageName);
        }
    }

    //广告点击
    @Override
    public void onAdVideoBarClick() {
        AdEventReporter.reportClick(holder.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            // The counter is shared across holders and reset only when a tt holder is built: the
            // first click brings it to 1, and the second and any later click reach at least 2 and
            // finish the current activity.
            FullScreenAdHolder.vivoClickCount++;
            if (FullScreenAdHolder.vivoClickCount >= 2) {
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }
    //广告跳过
    @Override
    public void onSkippedVideo() {
        AdEventReporter.reportSkip(holder.adInfo);
        rewardSkipped = true;
        if (interactionListener != null) {
            interactionListener.onSkippedVideo();
        }
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            //直接把当前activity关闭
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    //视频广告播放结束
    @Override
    public void onVideoComplete() {
        AdEventReporter.reportComplete(holder.adInfo);
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            //vivo需要关闭全屏视频广告
            if (AdTool.getAdTool().getAdxManager().isClose()) {
                // Completion closes the activity only when the ADX manager's isClose is also set.
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }

    }
}
