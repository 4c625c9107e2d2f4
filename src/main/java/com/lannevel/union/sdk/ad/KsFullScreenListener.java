/*
 * Relays ks full-screen video callbacks to event reporting and to the caller's interaction
 * listener, which may be null. Play start stamps playStartTime on the shared holder and starts
 * keyboard checks and verification; dismiss uses that stamp to compute play duration, decide the
 * reward, preload the next ad for the slot and stop keyboard checks. When the ADX manager's vivo
 * mode is on, a skip always finishes the current activity, and completion finishes it only if
 * isClose is set. The skip and download flags live per listener, and the holder builds a new
 * listener on each show.
 */
package com.lannevel.union.sdk.ad;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.verify.AdVerifier;

import java.util.ArrayList;
import java.util.List;

final class KsFullScreenListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final FullScreenAdHolder holder;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;
    /**
     * Set by onSkippedVideo and read on dismiss to decide whether the reward needs a minimum play
     * time.
     */
    private boolean videoSkipped;
    /**
     * Keeps the download-start report and install listener to the first click seen by this
     * listener.
     */
    private boolean downloadTriggered;

    KsFullScreenListener(FullScreenAdHolder holder, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.holder = holder;
        this.interactionListener = interactionListener;
    }

    //视频开始播放
    @Override
    public void onVideoPlayStart() {
            AdEventReporter.reportShow(holder.adInfo);
        // Read in onPageDismiss as the start of the play duration.
        holder.playStartTime = System.currentTimeMillis();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (holder.adInfo != null) {
            AdVerifier.start(holder.adInfo.packageName);
        }
    }

    //视频播放完成
    @Override
    public void onVideoPlayEnd() {
            AdEventReporter.reportComplete(holder.adInfo);
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }
        // The activity is ended after completion only when both vivo mode and isClose are on.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            if (AdTool.getAdTool().getAdxManager().isClose()) {
                //vivo 需要关闭全屏视频广告
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }

    //视频播放出错
    @Override
    public void onVideoPlayError(int i, int i1) {
        if (interactionListener != null) {
            interactionListener.onVideoError();
        }
    }

    //广告跳过
    @Override
    public void onSkippedVideo() {
            AdEventReporter.reportSkip(holder.adInfo);
        videoSkipped = true;
        if (interactionListener != null) {
            interactionListener.onSkippedVideo();
        }
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            //vivo需要关闭全屏视频广告
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    //视频广告关闭
    @Override
    public void onPageDismiss() {
        AdEventReporter.reportClose(holder.adInfo);
        // Milliseconds since onVideoPlayStart stamped playStartTime.
        long playDuration = System.currentTimeMillis() - holder.playStartTime;
        AdEventReporter.reportPlayDuration(holder.adInfo, playDuration);
        if (interactionListener != null) {
            long adxRewardTime = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
            // Reward is granted if the video was not skipped, or if it was skipped after at least
            // the ADX reward time; e.g. with a 5000 ms reward time, skipping at 3000 ms gives
            // false and skipping at 6000 ms gives true.
            interactionListener.onRewardVerify(videoSkipped && playDuration >= adxRewardTime || !videoSkipped, 0, "");
            interactionListener.onAdClose();
        }
        if (holder.adInfo != null) {
            List<Long> slotIds = new ArrayList<>();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherHighSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // Same slot choice as tt: realSlotId replaces slotId for the bidding, highest or
            // other-high slot when positive.
            long preSlotId = (bidSlotId == holder.adInfo.slotId || highestSlotId == holder.adInfo.slotId || otherHighSlotId == holder.adInfo.slotId) && holder.adInfo.realSlotId > 0 ? holder.adInfo.realSlotId : holder.adInfo.slotId;
            // Example: slotId 101 equal to the bidding slot with realSlotId 205 preloads 205; with
            // realSlotId 0 it preloads 101.
            slotIds.add(preSlotId);
            // Refills the cache for the chosen slot as soon as the ad is dismissed, using a
            // one-element list.
            AdCacheManager.getInstance().preLoadWfVideoAd(0L, slotIds, true);
        }
        // Pairs with the start call in onVideoPlayStart.
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }

    //广告点击
    @Override
    public void onAdClicked() {
            AdEventReporter.reportClick(holder.adInfo);
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
        //应用广告首次点击时上报下载开始并监听安装
        if (holder.adInfo != null && holder.adInfo.isApp && !downloadTriggered) {
                AdEventReporter.reportDownloadStart(holder.adInfo);
                KsUnionAdapter.addInstallListener(holder.adInfo.packageName, holder.adInfo);
            // Set after the reports so that later clicks report only the click itself.
            downloadTriggered = true;
        }
    }
}
