/*
 * Wraps one bid as a vertical full-screen video ad. The getters read the bid's first native asset
 * and fall back to empty or zero values when there is no native payload. render() inflates the
 * layout once and binds text, icon and click handlers. It also connects the player's state
 * callbacks to tracking, listener callbacks and panel animations. Those callbacks share the view,
 * holder, animator and exposure-time fields with startVideo() and destroy(). render() must run
 * before getView() returns a view or startVideo() plays anything, and destroy() clears every field
 * so later calls fall back to defaults.
 */
package com.lannevel.adx.sdk.render;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.DrawVideoHolder;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public final class DrawVideoAdImpl implements LiquidDrawVideoAd {

    /**
     * Null until render() runs, and set back to null by destroy(); render() only builds the layout
     * while this is null.
     */
    private View view;//广告View
    /**
     * Set together with view in render() and cleared in destroy(); the player and animation
     * callbacks check it for null because they can still fire after destroy().
     */
    DrawVideoHolder holder;//广告holder
    private AdItem.Bid bid;
    /**
     * The detail-panel animator currently running, if any; each onPrepared cancels and replaces
     * it, and destroy() cancels it.
     */
    private Animator animator;
    private InteractionListener interactionListener;//广告监听
    private LiquidAdDownloadListener downloadListener;//下载监听
    private LiquidDrawVideoAd.VideoCallbackListener videoCallbackListener;//视频监听
    private boolean canInterruptVideoPlay;//是否允许中断视频播放
    /**
     * Set when the video becomes visible and read when it hides, so the exposure duration covers
     * one visible stretch; reset to 0 after each report.
     */
    private long exposureStartTime = 0L;//广告曝光开始时间

    public DrawVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getId() {
        String adId = "";
        // Getters guarded by hasAdmnative return their empty default ("" or 0) when the bid has no
        // native payload.
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            adId = String.valueOf(bid.getAdmnative().getAdId());
        }
        return adId;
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
    public View getView() {
        // Detaching the view from its previous parent lets the caller add the same view to a new
        // container; returns null before render().
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);//在重复使用广告内容时移除广告范围前一次添加的View
        }
        return view;
    }

    @Override
    public String getActiveText() {
        // Default label for any action code not listed below and for bids without a native
        // payload; for example action 4 gives the download label and action 11 the chat label.
        String actionText = "立即查看 >";
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            int action = bid.getAction();
            switch (action) {
                case 3:
                case 4:
                case 5:
                    actionText = "立即下载 >";
                    break;
                case 9:
                    actionText = "立即添加 >";
                    break;
                case 10:
                case 12:
                    actionText = "立即关注 >";
                    break;
                case 11:
                    actionText = "直接开聊 >";
                    break;
            }
        }
        return actionText;
    }

    @Override
    public void startVideo() {
        // Posting to the main looper lets callers start playback from any thread; if render() has
        // not run, holder is null and nothing plays.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    // Releasing every Jzvd player first means starting this ad stops any other
                    // video that is playing.
                    Jzvd.releaseAllVideos();//释放所有视频
                    holder.player.startVideo();
                }
            }
        });

    }

    @Override
    public String getTitle() {
        String title = "";
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            // Only asset index 0 is read; in debug mode the ad system is appended, so a title
            // "Foo" becomes "Foo(sys)" where sys is the bid's ad system.
            title = bid.getAdmnative().getAssets().get(0).getTitle();
            if (AdTool.getAdTool().isDebug()) {
                title = title + "(" + bid.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public String getDescription() {
        String data = "";
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            data = bid.getAdmnative().getAssets().get(0).getData();
        }
        return data;
    }

    @Override
    public double getDuration() {
        double duration = 0.0;
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            duration = bid.getAdmnative().getAssets().get(0).getDuration();
        }
        return duration;
    }

    @Override
    public String getIconUrl() {
        String iconUrl = "";
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            iconUrl = bid.getAdmnative().getAssets().get(0).getLogoUrl();
        }
        return iconUrl;
    }

    @Override
    public String getVideoUrl() {
        String videoUrl = "";
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            videoUrl = bid.getAdmnative().getAssets().get(0).getVideoUrl();
        }
        return videoUrl;
    }

    @Override
    public String getPayload() {
        // These three getters check isValidBid instead of hasAdmnative and return null rather than
        // "" when the bid fails the check.
        if (AdUtils.isValidBid(bid)) {
            return bid.getAdSystem();
        }
        return null;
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

    /**
     * 生成视频流广告控件
     */
    @Override
    public void render() {
        // Calling render() again while the view exists does nothing, including not firing
        // onRenderSuccess a second time.
        if (view == null) {
            view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video, null);
            holder = new DrawVideoHolder(view);
            Log.d("LAD_UAD", "生成Draw视频流广告控件 video_url = " + getVideoUrl());
            holder.player.setVisibility(View.VISIBLE);
            //竖屏
            DrawVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            holder.player.setVideoUrl(getVideoUrl());
            holder.player.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onVideoShow() {
                    // On becoming visible: the start time is recorded, the cover and slide panel
                    // are hidden, and both show and impression are tracked.
                    exposureStartTime = System.currentTimeMillis();//记录曝光开始时间
                    if (holder != null) {
                        holder.coverView.setVisibility(View.GONE);
                        holder.slidePanel.setVisibility(View.GONE);
                    }
                    if (bid != null) {
                        LiquidAdTracker.show(bid);
                        LiquidAdTracker.impress(bid);
                    }
                }

                @Override
                public void onVideoHide() {
                    // Reports visible time as now minus the start recorded in onVideoShow, e.g.
                    // shown at 10 000 ms and hidden at 14 500 ms reports 4 500 ms.
                    LiquidAdTracker.exposure(bid, System.currentTimeMillis() - exposureStartTime);
                    exposureStartTime = 0L;
                }

                @Override
                public void onPrepared() {
                    Log.d("LAD_UAD", "Draw视频流广告准备播放");
                    // Any animator left from an earlier prepare (for example a replay) is
                    // cancelled first, so two detail animations never run against the same panel.
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    if (holder == null) {
                        return;
                    }
                    holder.coverView.setVisibility(View.GONE);
                    holder.slidePanel.setVisibility(View.GONE);
                    // The slide panel is parked off-screen at -1000 so it can slide to 0 once the
                    // detail animation ends; the detail panel is reset to its resting position.
                    holder.slidePanel.setTranslationX(-1000);
                    holder.detailPanel.setTranslationX(0);
                    holder.actionView.setVisibility(View.GONE);
                    holder.actionView.setSelected(false);
                    holder.detailPanel.setVisibility(View.VISIBLE);

                    animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    animator.setTarget(holder.detailPanel);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Handlers created here use the looper of the thread delivering the
                            // animation callback; the action button appears 3000 ms after the
                            // animation starts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder != null) {
                                        holder.actionView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 3000);

                            // At 5000 ms the action button switches to its selected state, 2
                            // seconds after it became visible.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder != null) {
                                        holder.actionView.setSelected(true);
                                    }
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the detail animation finishes, the slide panel becomes visible
                            // and moves from -1000 to 0 over 300 ms.
                            holder.slidePanel.setVisibility(View.VISIBLE);
                            holder.slidePanel.animate().translationX(0).setDuration(300).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }

                @Override
                public void onPlayStart() {
                    Log.d("LAD_UAD", "Draw视频流广告开始播放");
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onPlayError() {
                    Log.d("LAD_UAD", "Draw视频流广告播放错误");
                    if (videoCallbackListener != null) {
                        // Playback errors reach the listener as the fixed pair 60009 and -1; no
                        // detail from the player is passed on.
                        videoCallbackListener.onVideoError(60009, -1);
                    }
                }

                @Override
                public void onPlayComplete() {
                    Log.d("LAD_UAD", "Draw视频流广告完成播放");
                    // Completion is tracked before the cover is shown again and before the
                    // listener is told.
                    LiquidAdTracker.complete(bid);//播放完成
                    if (holder != null) {
                        holder.coverView.setVisibility(View.VISIBLE);
                    }
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdComplete();
                    }
                }
            });

            // The same icon URL is loaded into both the normal and the blurred icon view; with no
            // URL, both views are hidden.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(holder.icon);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(holder.iconBlur);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.iconBlur.setVisibility(View.GONE);
            }

            holder.titleView.setText(getTitle());
            holder.descriptionView.setText(getDescription());
            holder.actionView.setText(getActiveText());
            // The title, description and action label are set twice, once on the compact panel and
            // once on the detail panel.
            holder.titleDetailView.setText(getTitle());
            holder.descriptionDetailView.setText(getDescription());
            holder.actionDetailView.setText(getActiveText());

            Drawable drawable = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            // The logo is sized 28×16 dp, so at density 3.0 it becomes 84×48 px.
            drawable.setBounds(0, 0, dpToPx(AdTool.getAdTool().getContext(), 28), dpToPx(AdTool.getAdTool().getContext(), 16));
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(" ad");
            // The span covers indices 1 to 3 ("ad"), which the logo image replaces; the leading
            // space keeps it apart from the description text.
            spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Appended after setText so the logo follows the description on the compact panel.
            holder.descriptionView.append(spannableString);

            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The compact action button reports with position argument 0 and the detail
                    // button with 1; both then notify the listener with the bid's action type.
                    AdUtils.reportClick(holder.actionView, bid, 0, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });

            holder.replayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo();
                }
            });

            holder.actionDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUtils.reportClick(holder.actionDetailView, bid, 1, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });
            // The detail action starts selected, whereas the compact action button only becomes
            // selected 5 s into the detail animation.
            holder.actionDetailView.setSelected(true);

            holder.openDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //滑出面板后显示详情层
                    // Slides the slide panel out to -1000 over 300 ms, then brings the detail
                    // panel in.
                    holder.slidePanel.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The end callback also arrives after a cancelled slide-out; checking
                            // that the panel actually reached -1000 keeps the detail panel from
                            // moving in when the slide-out was interrupted.
                            if (holder != null && holder.slidePanel.getTranslationX() == -1000) {
                                holder.detailPanel.animate().translationX(0).setDuration(300).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }
            });

            //渲染成功回调
            if (interactionListener != null) {
                // The view has only been inflated, not measured or laid out, so the width and
                // height passed here are 0.
                interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setVideoCallbackListener(LiquidDrawVideoAd.VideoCallbackListener listener) {
        this.videoCallbackListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    @Override
    public void destroy() {
        // Clearing bid makes every getter return its empty default after destroy.
        this.bid = null;
        this.view = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Releases the global player only if this ad's player is the current one, so destroying
        // one ad does not stop another ad's video.
        if (holder != null && Jzvd.CURRENT_JZVD == holder.player) {
            Jzvd.releaseAllVideos();
        }
        this.holder = null;
        this.interactionListener = null;
        this.downloadListener = null;
        this.videoCallbackListener = null;
    }

    /**
     * Converts dp to pixels rounded to the nearest integer by adding 0.5 before truncating; 28 dp
     * at density 2.625 gives 73.5 + 0.5 = 74 px.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
