package com.lannevel.union.sdk.adcache;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/** Sends third-party bidding requests, and runs the random countdown after which the bidding is asked again. */
final class BiddingRetryController {
    private static final BiddingRetryController INSTANCE = new BiddingRetryController();
    RetryCountDownTimer countDownTimer;
    /** How many countdowns ran out. */
    int retryCount;

    static BiddingRetryController getInstance() {
        return INSTANCE;
    }

    /** One bidding request: the bid source's network loads the slot as a bidding reward video. */
    void requestBidding(UnionAdSlot slot, AdSetting.Data.As.Wf.Bso bso,
                        UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        AdTypeInfo info = new AdTypeInfo();
        info.setSource(bso.getId());
        info.setUnitId(bso.getSi());
        info.setValid_time(bso.getVt());
        slot.setBidding(true);
        slot.setWf_switch("2");
        AdLoader.loadAd(slot, info, rewardListener, null, true);
    }

    interface BiddingRetryCallback {
        void onRetry();
    }

    /** A countdown on the main looper (it may be made on any thread); at its end the bidding is asked again. */
    static final class RetryCountDownTimer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final BiddingRetryController controller;
        private final BiddingRetryCallback callback;
        private final long millis;
        private final Runnable finish = this::onFinish;

        RetryCountDownTimer(BiddingRetryController controller, long millis, BiddingRetryCallback callback) {
            this.controller = controller;
            this.millis = Math.max(0, millis);
            this.callback = callback;
        }

        void start() {
            handler.postDelayed(finish, millis);
        }

        void cancel() {
            handler.removeCallbacks(finish);
        }

        private void onFinish() {
            controller.retryCount++;
            if (callback != null) callback.onRetry();
        }
    }
}
