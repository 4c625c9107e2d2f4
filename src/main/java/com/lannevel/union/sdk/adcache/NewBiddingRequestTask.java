/*
 * Runs one round of the newer timed bidding flow. It first cancels any pending retry countdown on
 * the shared BiddingRetryController and starts a randomized one while the retry count is below the
 * configured limit. Then, for each slot id, it takes the head of the slot's timed cache and lets
 * BiddingCacheHelper handle that cache. It sends loss notifications against that head, clears
 * unmarked entries, and fires one request per Bso entry with listeners that refill
 * timedBiddingCache.
 */
package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;
import java.util.Random;

final class NewBiddingRequestTask implements Runnable {
    final AdCacheManager manager;
    /**
     * Raw list; each element must be a non-null Long, or the casts in run throw.
     */
    final List slotIds;
    final boolean retry;

    NewBiddingRequestTask(AdCacheManager manager, List slotIds) {
        this.manager = manager;
        this.slotIds = slotIds;
        this.retry = false;
    }

    @Override
    public void run() {
        //加入随机倒计时
        BiddingRetryController biddingRetryController = BiddingRetryController.getInstance();
        BiddingRetryController.BiddingRetryCallback retryCallback = manager.retryCallback;
        // Cancelling first means a round never leaves an older countdown running, even when no new
        // one is started below.
        if (biddingRetryController.countDownTimer != null) {
            biddingRetryController.countDownTimer.cancel();
        }
        AdSetting.Data.As.Brc biddingRequestControl = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (biddingRequestControl != null) {
            int bbt = biddingRequestControl.getBbt();
            int bst = biddingRequestControl.getBst();
            int brt = biddingRequestControl.getBrt();
            int bmc = biddingRequestControl.getBmc();
            // Once retryCount reaches bmc, no new countdown is created, so the cancelled one is
            // not replaced.
            if (biddingRetryController.retryCount < bmc) {// 重试次数在指定范围内
                Random random = new Random();
                // nextInt is used only when bbt > bst; otherwise the draw is 0. E.g. bst=10,
                // bbt=20, brt=3 gives 7 to 16 seconds.
                int i = bbt > bst ? random.nextInt(bbt - bst) : 0;
                int countDownTime = bst + i - brt;
                BLogger.e("UAD_BIDDING_NEW_LOG", "随机倒计时 时间:" + countDownTime);
                // countDownTime is in seconds and is converted to milliseconds here; the timer
                // reports to the manager's retryCallback.
                biddingRetryController.countDownTimer = new BiddingRetryController.RetryCountDownTimer(biddingRetryController, countDownTime * 1000, retryCallback);
                biddingRetryController.countDownTimer.start();// 开始倒计时
            }
        }

        for (int i = 0; i < slotIds.size(); ++i) {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew((Long) slotIds.get(i));
            // The round keeps the best bids (marked), tells the others they lost to the best, and
            // clears them before new requests go out.
            List<UnionRewardVideoAd> timed = AdCacheManager.timedBiddingCache.get(slotIds.get(i));
            BiddingCacheHelper.handleTimedBiddingCache((long) slotIds.get(i));
            BiddingLossNotifier.sendLossNotifications((long) slotIds.get(i), timed == null || timed.isEmpty() ? null : timed.get(0));
            CacheCleaner.clearUnmarkedNewBidding((long)slotIds.get(i));
            // 存一份到新队列
            if (bsoList != null && bsoList.size() > 0) {
                for (int j = 0; j < bsoList.size(); j++) {
                    UnionAdSlot adSlot = new UnionAdSlot.Builder()
                            .setSlotId((long) slotIds.get(i))
                            .setAdCount(1)
                            .build();
                    BLogger.d("UAD_BIDDING_NEW_LOG", (retry ? "发起第三方new bidding竞价重试请求:" : "发起第三方new bidding竞价请求:") + "slot_id=" + slotIds.get(i));
                    if (retry) {
                        adSlot.setRty_cn(1);//因为这个请求是重试机制发起的，所以要传1
                    }
                    // bidding竞价发起，并传入缓存所需回调

                    BiddingRetryController.getInstance().requestBidding(adSlot, bsoList.get(j), new NewBiddingRewardVideoListener(this, adSlot), new NewBiddingFullScreenListener(this, adSlot));
                }
            }
        }
    }
}
