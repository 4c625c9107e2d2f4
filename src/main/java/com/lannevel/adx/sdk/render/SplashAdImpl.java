/*
 * Builds a splash ad view from one bid. Each getView call inflates a new view, loads the bid's
 * image and reports fill and show. It then runs a countdown on the skip button whose length comes
 * from the bid's slot wait time. The ad ends through onAdSkip, either one second after the
 * countdown finishes or when the user taps skip, while tapping the image cancels both and reports
 * a click. Listeners must be set before getView, because onAdShow fires inside it.
 */
package com.lannevel.adx.sdk.render;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.SplashCountDown;

import java.util.concurrent.TimeUnit;

public final class SplashAdImpl implements LiquidSplashAd {

    private AdItem.Bid bid;//创意bid对象
    //注册相关的各种listener
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;

    public SplashAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public View getView() {
        // Each call inflates a fresh view, starts a new countdown and tracks fill and show again.
        if (bid == null) return null;
        final long waitTime = bid.getSlotWaitTime();
        final View view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_view_type_splash, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.splash_image);
        final TextView jumpButton = (TextView) view.findViewById(R.id.splash_jump_button);
        String jumpText = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
        // The initial label shows the whole seconds of the wait time, e.g. 5000 ms gives 5,
        // formatted into the string resource and parsed as HTML.
        jumpButton.setText(Html.fromHtml(TextUtils.isEmpty(jumpText) ? "" : String.format(jumpText, TimeUnit.MILLISECONDS.toSeconds(waitTime))));

        LiquidAdTracker.fill(bid);
        LiquidAdTracker.show(bid);

        //优先使用img，没有时使用img2
        AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg();
        if (img == null) {
            img = bid.getAdmnative().getAssets().get(0).getImg2();
        }
        if (img != null) {
            Glide.with(imageView.getContext())
                    .load(img.getUrl())
                    .placeholder(R.drawable.ad_splash_default_bg)
                    .error(R.drawable.ad_splash_default_bg)
                    .into(imageView);
        }
        final String finalJumpText = jumpText;
        final Handler skipHandler = new Handler(Looper.getMainLooper());
        // The timer runs for one second less than the wait time, with 1000 ms ticks; the last
        // second is covered by the delayed skip in onFinish, so 5000 ms gives a 4000 ms timer.
        final SplashCountDown countDown = new SplashCountDown(waitTime - 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                double i = millisUntilFinished / 1000.0;
                // Rounding and then adding 1 keeps the label in step with the full wait time:
                // about 4000 ms remaining shows 5, and about 1000 ms remaining shows 2.
                int iti = (int) Math.round(i) + 1;
                Log.d("SplashAdImpl", "waitTime:" + waitTime + " Second=" + iti + "millisUntilFinished:" + millisUntilFinished);
                String text = !TextUtils.isEmpty(finalJumpText) ? String.format(finalJumpText, iti) : "";
                jumpButton.setText(Html.fromHtml(text));
            }

            @Override
            public void onFinish() {
                Log.d("SplashAdImpl", "waitTime:" + waitTime + "Second=1" + "CountDownTimer onFinish");
                // Shows 1 for the last second, tracks the timeout, and fires onAdSkip after a
                // further 1000 ms.
                jumpButton.setText(Html.fromHtml(String.format(finalJumpText, 1)));
                LiquidAdTracker.timeover(bid);
                skipHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }
                }, 1000);
            }
        };
        countDown.start();
        //设置点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer and the pending delayed skip stops the ad from skipping
                // itself after the user has clicked.
                countDown.cancel();
                skipHandler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
                AdUtils.reportClick(imageView, bid, 0, downloadListener);
            }
        });
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a manual skip is tracked as a skip; an automatic finish is tracked as a
                // timeout instead.
                LiquidAdTracker.skip(bid);
                countDown.cancel();
                skipHandler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });
        // Fired before the view is returned, so a listener set after getView misses this call.
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }
        Log.d("SplashAdImpl", "Show ADX splash ad(slotId=" + bid.getSlotId() + ")");
        return view;
    }

    @Override
    public int getType() {
        int action = 0;
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            action = bid.getAction();
        }
        return action;
    }

    @Override
    public String getUuid() {
        if (AdUtils.isValidBid(bid)) {
            return bid.getUuid();
        }
        return null;
    }

    @Override
    public String getExtraInfo() {
        if (AdUtils.isValidBid(bid)) {
            return bid.getExtraInfo();
        }
        return null;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
