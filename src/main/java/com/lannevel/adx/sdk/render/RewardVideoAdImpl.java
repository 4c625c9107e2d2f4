package com.lannevel.adx.sdk.render;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.entity.AdItem;

import java.util.List;

/**
 * A reward video for one bid (with the feed ad's payload, uuid and extra info). Its payload or backup list can hand
 * the slot to other SDKs; shown, it plays the bid's video full screen (the draw ad's view) and rewards on completion.
 */
public final class RewardVideoAdImpl extends FeedAdImpl implements LiquidRewardVideoAd {
    private InteractionListener listener;

    public RewardVideoAdImpl(AdItem.Bid bid) {
        super(bid);
    }

    @Override
    public String getId() {
        return AdUtils.hasAdmnative(bid) ? String.valueOf(bid.getAdmnative().getAdId()) : "";
    }

    /** Download actions (3 to 5) are apps. */
    @Override
    public boolean isApp() {
        return bid != null && bid.getAction() >= 3 && bid.getAction() <= 5;
    }

    @Override
    public List<String> getAdxBackupList() {
        return bid == null ? null : bid.getBackupList();
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** force: the player can't be closed before the video completes. */
    @Override
    public void showRewardVideoAd(Activity activity, boolean force) {
        final DrawVideoAdImpl video = new DrawVideoAdImpl(bid);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(!force);
        video.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) listener.onAdClick(type);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        video.setVideoCallbackListener(new LiquidDrawVideoAd.VideoCallbackListener() {
            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoError(int what, int extra) {
                dialog.dismiss();
            }

            @Override
            public void onVideoAdComplete() {
                dialog.setCancelable(true);
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify();
                }
            }
        });
        video.render();
        dialog.setContentView(video.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> {
            video.destroy();
            if (listener != null) listener.onAdClose();
        });
        dialog.show();
        if (listener != null) listener.onAdShow();
        video.startVideo();
    }
}
