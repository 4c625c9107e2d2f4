/*
 * Wraps one draw-video ad from one of five SDK ad types behind UnionDrawVideoAd, with the
 * constructor fixing sourceType and which ad field is set, and that pair steering every per-source
 * branch. setInteractionListener is the working entry point: it builds or renders the view for the
 * held ad, reports the render result, and registers SDK callbacks that forward show, click, video
 * and download events to the caller's listeners and to AdEventReporter. Show events from the tt,
 * ks and gdt ads also ask AdCacheManager to preload the next draw ad for the same slot.
 * getDrawView returns the view built there, and render() afterwards starts adx playback or the
 * detail animation of the full tt feed layout. The reward countdown uses one static timer shared
 * by all holders, and release() drops views, timers and listeners.
 */
package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.adcache.AdCacheManager;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdHolder implements UnionDrawVideoAd {

    /**
     * Layout variant read by the view-building branches: per the code's own notes 0 shows the gdt
     * detail card, 1 is the reward case with a countdown label, and 3 hides the info bar and
     * slides it in after exposure; for tt feed ads, 1, 2 and 3 select the compact layout. It stays
     * 0 for the express and adx constructors.
     */
    int scene;
    /**
     * Creation time in ms; getCacheTime and isValid both measure the holder's age from it.
     */
    private long createTime = 0;
    /**
     * Both TT constructors leave this at "tt", so within the "tt" branches ttDrawFeedAd versus
     * ttExpressAd tells the self-rendered and express ads apart.
     */
    private String sourceType = "tt";

    /**
     * Each constructor sets exactly one of these five ad fields and leaves the others null;
     * release() nulls some of them, which turns the matching branches off.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd liquidDrawAd;
    private NativeUnifiedADData gdtAdData;

    /**
     * Model handed to every AdEventReporter call; the callbacks read this field when they fire, so
     * setAdInfo changes what later events report.
     */
    AdInfoModel adInfo;
    /**
     * Set once by setInteractionListener, which ignores further calls while it is non-null;
     * release() clears it so a new one can be set.
     */
    InteractionListener interactionListener;
    /**
     * Receives title taps and the cancel or download choice from the download confirm dialog.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Read at callback time rather than captured, so it may be set before or after
     * setInteractionListener and still receives later events.
     */
    VideoListener videoListener;

    /**
     * View built in setInteractionListener for tt feed and gdt ads and returned by getDrawView;
     * null before that call and after release().
     */
    private View drawView;

    UnionAdSlot adSlot;
    /**
     * Holder of the full tt feed layout, used when scene is not 1, 2 or 3; render() reads it for
     * the detail animation.
     */
    DrawVideoAdViewHolder ttAdViewHolder;
    /**
     * Holder of the compact tt feed layout, used for scenes 1, 2 and 3.
     */
    TTDrawVideoAdViewHolder ttDrawViewHolder;
    /**
     * Read by the ks countdown ticks, which swallow any exception from the label update.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder of the gdt layout, filled by createGdtView and read by the gdt callbacks.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;

    /**
     * Detail slide animator from render(); cancelled before a replacement is loaded and again in
     * release().
     */
    private Animator detailAnimator;

    /**
     * Static, so there is one countdown across all holders: starting a countdown in any holder
     * cancels the one before it, and release() on any holder stops whichever is running.
     */
    static CountDownTimer downTimer;
    /**
     * Milliseconds left on the reward countdown; each tick subtracts 1000 so a resume can rebuild
     * the timer from this value. Example: it starts at 15000 and after three ticks holds 12000.
     */
    long remainingTime;

    /**
     * Start of the current play stretch in ms; each pause handler reports now minus this value and
     * resets it to 0.
     */
    long playStartTime = 0L;

    /**
     * Self-rendered TT feed ad; scene is read from adSlot, so adSlot must be non-null for this
     * constructor.
     */
    public DrawVideoAdHolder(TTDrawFeedAd ad, AdInfoModel adInfo, UnionAdSlot adSlot) {
        this.ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * TT express ad; scene keeps its default 0, and no express branch reads it.
     */
    public DrawVideoAdHolder(TTNativeExpressAd ad, AdInfoModel adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Ks ad with an explicit scene; sourceType becomes "ks".
     */
    public DrawVideoAdHolder(KsDrawAd adData, AdInfoModel adInfo, int scene, UnionAdSlot adSlot) {
        this.sourceType = "ks";
        this.ksDrawAd = adData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Adx ad; scene stays 0, and rendering goes through the ad's own listener and render() in
     * setInteractionListener.
     */
    public DrawVideoAdHolder(LiquidDrawVideoAd adData, AdInfoModel adInfo, UnionAdSlot adSlot) {
        this.sourceType = "adx";
        this.liquidDrawAd = adData;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Gdt ad with an explicit scene; its view is built later by createGdtView from
     * setInteractionListener.
     */
    public DrawVideoAdHolder(NativeUnifiedADData adData, AdInfoModel adInfo, int scene, UnionAdSlot adSlot) {
        this.sourceType = "gdt";
        this.gdtAdData = adData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public String source() {
        // Returns the source text stored in the model, or null without a model; unlike getSource()
        // it ignores the constructor-fixed sourceType.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * dp转px
     */
    private static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 2.75, 28 dp gives 28 * 2.75 + 0.5 = 77.5, cast
        // to 77, and 16 dp gives 44.5, cast to 44.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inflates the gdt layout, fills it per scene, binds it to the SDK, then attaches the media
     * listener for video ads and the event listener for exposure, click and app status; it returns
     * null only for a null ad. An exception in the fill-and-bind step is logged and skipped, so
     * the view is still returned and both listeners are still attached.
     */
    private View createGdtView(final NativeUnifiedADData gdtAd) {
        if (gdtAd == null) {
            return null;
        }

        final View view;
        final Context context = AdUnionTool.getAdTool().getContext();
        // Inflated with no parent, so the layout's root params are ignored and the caller decides
        // where the view is placed.
        view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            //场景 3：隐藏广告信息栏
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            //激励
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                // The remaining-time label shows only for a positive model duration, the same
                // condition onVideoStart checks before starting the countdown.
                if (this.adInfo != null && this.adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtAd.getTitle());
            }

            // Both lists go to bindAdToView at the end of the try block; which views land in which
            // list depends on the scene and on whether the ad is an app ad.
            List<View> actionViews = new ArrayList<>();
            List<View> clickViews = new ArrayList<>();

            //场景 0：显示详情卡片
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The name falls back to adInfo.appName when getAppMiitInfo() is null or yields an
                // empty name; it stays empty if both sources fail.
                String appName = "";
                if (gdtAd.getAppMiitInfo() != null) {
                    appName = gdtAd.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtAd.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                clickViews.add(gdtViewHolder.iv_app_icon);
                actionViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(gdtAd.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // Closing only hides the card; in scene 0 the info container was hidden above, so
                // nothing else takes its place.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(gdtAd.getTitle());
                gdtViewHolder.ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the icon URL into adInfo, the same model later handed to the download
                // confirm dialog.
                adInfo.iconUrl = gdtAd.getIconUrl();
                // App ads route title taps through a confirm dialog instead of the SDK: confirming
                // calls performClick on layoutAction, which is registered as an action view below,
                // so the SDK sees it as a tap on that view. Non-app ads register the title as an
                // ordinary click view instead.
                if (gdtAd.isAppAd()) {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            final Dialog dialog;
                            dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();

                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtAd.getAdPatternType());
                            }
                            // The dialog is built on every tap but shown only while the current
                            // activity exists and is neither destroyed nor finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                } else {
                    clickViews.add(gdtViewHolder.layoutTitle);
                }

                actionViews.add(gdtViewHolder.layoutAction);
            }
            // Last step of the try block, so a failure while filling the views above skips the
            // binding but not the media and event listeners below.
            gdtAd.bindAdToView(context, gdtViewHolder.layout_container_ad, null, actionViews, clickViews);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }

        //视频类广告：绑定视频播放视图
        if (gdtAd.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            // Plays with sound in the feed, muted on the detail page, and without the SDK's
            // progress bar.
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);

            gdtAd.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {

                @Override
                public void onVideoStart() {
                    // Records the start of play for the pause report; in scene 1 with a positive
                    // duration it also starts a fresh countdown from the full duration, cancelling
                    // any timer left by this or another holder.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    //广告位“激励”并广告信息不为空
                    if ((scene == 1)
                            && adInfo != null && adInfo.videoDuration > 0) {

                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }

                        remainingTime = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        // Ticks every 1000 ms and shows whole seconds left, so 14500 ms reads
                        // "14s"; remainingTime drops by 1000 per tick so a resume can continue
                        // from it.
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    // A negative value shows "0s" instead of a negative count; the
                                    // catch keeps a failing label update from stopping the ticks.
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports how long this stretch played: started at 1000 and paused at 6000
                    // reports 5000 ms. The countdown is cancelled but the field is kept, and
                    // onVideoResume replaces it.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);

                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                    // Completion forces the label to "0s" whatever the countdown still showed.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // Reported with the slot, a "gdt" tag and the SDK code and message joined by a
                    // colon, e.g. code 5002 with message m gives "5002:m".
                    AdEventReporter.reportVideoError(adInfo.slotId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoLoaded(int i) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume replaces the timer with a new one running for remainingTime, so the
                    // label continues from where the pause stopped it; in this holder
                    // remainingTime is written only on the scene 1 path, so in other scenes it
                    // stays 0 and no timer starts.
                    if (downTimer != null) {
                        downTimer.cancel();
                        downTimer = null;
                    }
                    if (remainingTime > 0L) {
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

        // 注册 Native 相关事件监听
        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure forwards onAdShow without a view, sends both the show and the expose
                // report, and starts preloading the next draw ad for the slot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                AdCacheManager.getInstance().preloadDrawAdWf(adSlot);

                // 场景 3：延时展示广告信息栏
                if (scene == 3) {
                    final RelativeLayout container = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                    try {
                        if (container != null) {
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (container != null) {
                                        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                                                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                                                Animation.RELATIVE_TO_SELF, 0f);

                                        animation.setDuration(400);
                                        container.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.setVisibility(View.VISIBLE);
                                                container.startAnimation(animation);
                                            }

                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    // SDK errors are forwarded as render failures; setInteractionListener sends
                    // onRenderSuccess for this view as soon as it is built, so a caller can
                    // receive both.
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Updates both the bottom action text and the detail-card action text from the app
                // status; non-app ads only set the landing text on ad_action. Status 4 shows the
                // SDK progress, e.g. progress 37 gives text ending in "37%". Any exception leaves
                // the texts as they were.
                try {
                    if (!gdtAd.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }

                    switch (gdtAd.getAppStatus()) {
                        case 0:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + gdtAd.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + gdtAd.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });

        return view;
    }

    @Override
    public void destroy() {
        if (gdtAdData != null) {
            // Destroys only the gdt and tt feed ads; release() nulls ttDrawFeedAd without
            // destroying it, so the feed ad is destroyed here only if destroy() runs before
            // release().
            gdtAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfoModel getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as text: a holder created 125,400 ms ago gives "125".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getCpm() {
        // Returns the text "0" when no model is set.
        return this.adInfo != null ? this.adInfo.cpm : "0";
    }

    @Override
    public View getDrawView() {
        // Tt feed and gdt return the view built by setInteractionListener, null before it ran;
        // express and adx views come from their SDK objects; ks asks the SDK for a view with the
        // current activity on every call. Null when no branch matches, e.g. after release() nulled
        // the ad.
        if ("adx".equalsIgnoreCase(sourceType) && this.liquidDrawAd != null) {
            return liquidDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(sourceType) && ttDrawFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(sourceType) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(sourceType) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(sourceType) && gdtAdData != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        // Adx uses the ad's own id and all other sources use the model's unitId; empty text when
        // nothing matches, such as a missing model or an adx holder after release().
        if ("adx".equalsIgnoreCase(sourceType) && liquidDrawAd != null) {
            return liquidDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(sourceType) && adInfo != null) {
            return adInfo.unitId;
        }
        if ("ks".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.unitId;
        }
        if ("gdt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.unitId;
        }
        return "";
    }

    @Override
    public int getProType() {
        // Returns -1 when no model is set.
        return this.adInfo == null ? -1 : this.adInfo.proType;
    }

    @Override
    public String getSource() {
        return sourceType;
    }

    @Override
    public String getTitle() {
        // Adx reads the title from the ad; the other sources read the model's title, and empty
        // text comes back when nothing matches.
        if ("adx".equalsIgnoreCase(sourceType) && liquidDrawAd != null) {
            return liquidDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(sourceType) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(sourceType) && liquidDrawAd != null) {
            return liquidDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(sourceType) && adInfo != null) {
            // Model durations are divided by 1000, so videoDuration 15000 gives 15.0; the adx
            // value is returned exactly as the SDK gives it.
            return adInfo.videoDuration / 1000F;
        }
        if ("ks".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.videoDuration / 1000F;
        }
        if ("gdt".equalsIgnoreCase(sourceType) && this.adInfo != null) {
            return this.adInfo.videoDuration / 1000F;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        // Empty text when no model is set.
        return this.adInfo == null ? "" : this.adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // 默认有效期 20分钟
        long time = 1200000L;
        // A positive validTime in ms replaces the 1,200,000 default, and zero or negative keeps
        // it. Example: created 900,000 ms ago with validTime 600,000 the ad is no longer valid;
        // the test is strict, so age equal to the limit is also invalid.
        if (adInfo != null && adInfo.validTime > 0) {
            time = adInfo.validTime;
        }
        return (System.currentTimeMillis() - createTime) < time;
    }

    @Override
    public void release() {
        // Adx and express ads are destroyed while tt feed and ks references are only dropped, and
        // gdtAdData is left for destroy(). Views, the animator and the shared static countdown are
        // cleared too, and all three listeners are nulled so a later setInteractionListener call
        // takes effect again.
        if (liquidDrawAd != null) {
            liquidDrawAd.destroy();
            liquidDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        ttAdViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        this.interactionListener = null;
        this.videoListener = null;
        this.customItemClickListener = null;
    }

    @Override
    public void render() {
        // Adx playback is started by a task posted to the main looper, so for that source render()
        // works from any thread.
        if (("adx".equalsIgnoreCase(sourceType)) && liquidDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawAd.startVideo();
                }
            });
            return;
        }

        // The detail animation applies only to the full tt feed layout (scene not 1, 2 or 3) and
        // reads ttAdViewHolder, so setInteractionListener must have run first. Each call resets
        // the views: action button hidden and unselected, detail card hidden and shifted 1000 px
        // left, detail block back at 0.
        if ("tt".equalsIgnoreCase(sourceType) && ttDrawFeedAd != null && (scene != 1 && scene != 2 && scene != 3)) {
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            ttAdViewHolder.btn_video_ad_action.setVisibility(View.GONE);
            ttAdViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            ttAdViewHolder.rl_ad_detail_card.setTranslationX(-1000);
            ttAdViewHolder.rl_ad_detail_card.clearAnimation();
            ttAdViewHolder.ll_ad_detail.setTranslationX(0);
            ttAdViewHolder.ll_ad_detail.clearAnimation();
            ttAdViewHolder.btn_video_ad_action.setSelected(false);
            // Loaded fresh on each call with ll_ad_detail as target, after the previous animator
            // was cancelled above.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(ttAdViewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Posts on the calling thread's looper: the action button appears 3000 ms
                    // after the animation starts and turns selected at 5000 ms. cancel() does not
                    // remove these posts, so they still fire after a re-render.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ttAdViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ttAdViewHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the detail block's animation ends, the card turns visible and slides
                    // from -1000 to 0 over 300 ms.
                    ttAdViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    ttAdViewHolder.rl_ad_detail_card.animate()
                            .translationX(0)
                            .setDuration(300)
                            .start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            detailAnimator.start();
        }
    }

    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfoModel adInfoModel) {
        this.adInfo = adInfoModel;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // Only the first listener is kept; later calls return without building anything until
        // release() clears the field.
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = listener;

        if ("adx".equalsIgnoreCase(sourceType) && this.liquidDrawAd != null) {
            this.liquidDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // This uses the listener passed in and not the field, and it forwards only
                    // render results. Show and click from this ad are not passed on.
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onRenderFail(view, msg, code);
                }
            });
            // The adx ad renders only after its listener is set, and the result arrives through
            // the onRenderSuccess and onRenderFail forwarding above.
            this.liquidDrawAd.render();
            return;
        }

        // 头条
        if (("tt".equalsIgnoreCase(sourceType)) && this.ttDrawFeedAd != null) {
            View view = null;
            // Scenes other than 1, 2 and 3 get the full layout with avatar, detail card and
            // floating action button; scenes 1 to 3 take the compact layout in the else branch.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    ttAdViewHolder = new DrawVideoAdViewHolder(view);
                    ttAdViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = this.ttDrawFeedAd.getAdView();
                    this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // 头像
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(ttAdViewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(ttAdViewHolder.iv_app_icon);
                    } else {
                        ttAdViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        ttAdViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    // 预览图
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttAdViewHolder.img_thumb);
                    }
                    // 标题

                    ttAdViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    ttAdViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    ttAdViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    ttAdViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                    //设置描述内容前面的图标
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    // Bounds must be set before ImageSpan can draw the drawable; 28 by 16 dp
                    // becomes 77 by 44 px at density 2.75.
                    drawable.setBounds(0, 0, dp2px(context, 28), dp2px(context, 16));
                    //创建一个 ImageSpan 对象，参数是自定义的 drawable 对象
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    //创建一个 SpannableString对象，以便插入用ImageSpan对象封装的图像
                    SpannableString spannableString = new SpannableString(" ad");
                    //用 ImageSpan 对象替换你指定的字符串
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //将图片追加到描述文本末尾
                    ttAdViewHolder.tv_desc.append(spannableString);


                    // 视频布局，视频一般在这个viewGroup中
                    ttAdViewHolder.video_layout.removeAllViews();
                    ttAdViewHolder.video_layout.addView(videoView);
                    // The SDK duration in seconds becomes the progress bar's maximum in ms: 15.5 s
                    // gives 15500.
                    int videoDuration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    ttAdViewHolder.pb_ad.setMax(videoDuration);

                    // Close slides the card 1000 px left over 300 ms; only if it really ended at
                    // -1000 does the detail block slide back to 0, so a card moved elsewhere
                    // meanwhile leaves the block in place.
                    ttAdViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ttAdViewHolder.rl_ad_detail_card.animate()
                                    .translationX(-1000)
                                    .setDuration(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (ttAdViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                                ttAdViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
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

                    ttAdViewHolder.tv_video_ad_action.setSelected(true);
                    // The text gets a " >" suffix only when it equals the view-detail string
                    // resource; the floating button and the card button always show the same text.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        ttAdViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        ttAdViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        ttAdViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        ttAdViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }

                    // The container and both action texts go to the click list and the creative
                    // list stays empty; clicks are reported and forwarded only from
                    // onAdCreativeClick, while onAdClicked is left empty.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttAdViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(ttAdViewHolder.btn_video_ad_action);
                    clickViewList.add(ttAdViewHolder.tv_video_ad_action);
                    // 注册视图，可交互的各个区域

                    this.ttDrawFeedAd.registerViewForInteraction(ttAdViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            // Same show handling as the other sources; this layout has no scene 3
                            // reveal.
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExpose(adInfo);
                            AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    this.ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Reported with the slot, a "tt" tag and both codes joined by a colon,
                            // e.g. codes 3 and 7 give "3:7".
                            AdEventReporter.reportVideoError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0L;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Download tracking is registered only for interaction type 4, the same value
                    // that selects the download wording and the confirm dialog in the compact
                    // layout.
                    if (this.ttDrawFeedAd.getInteractionType() == 4) {
                        this.ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadStarted;//保证在此次广告内start只触发一次
                            private boolean downloadFinished;//保证在此次广告内finished只触发一次

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // The flag limits the start report to once per listener, however
                                // often the SDK reports progress.
                                if (!downloadStarted) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // The finish is reported once; when a model exists, its package
                                // name and the model go to TtAdLoader.addInstallListener.
                                if (!downloadFinished) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        final String pkgName = adInfo.packageName;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + pkgName);
                                        TtAdLoader.addInstallListener(pkgName, adInfo);
                                    }
                                    downloadFinished = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            } else {
                if (ttDrawFeedAd != null) {
                    // Held in a final local so the title click handler still reads the interaction
                    // type after release() has nulled the field.
                    final TTDrawFeedAd drawFeedAd = this.ttDrawFeedAd;
                    final Context context = AdUnionTool.getAdTool().getContext();
                    this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttDrawViewHolder = new TTDrawVideoAdViewHolder(view);
                    // Scene 3 starts with the info bar hidden; onAdShow below reveals it later.
                    if (scene == 3) {
                        ttDrawViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttDrawViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }

                    ttDrawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = this.ttDrawFeedAd.getAdView();
                    this.ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // 预览图
                    if (this.ttDrawFeedAd.getVideoCoverImage() != null && this.ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(this.ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttDrawViewHolder.img_thumb);
                    }

                    ttDrawViewHolder.ad_title.setText(this.ttDrawFeedAd.getTitle());
                    // Interaction type 4 shows the download action text, any other type the
                    // landing text.
                    ttDrawViewHolder.ad_action.setText(this.ttDrawFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    //广告位“激励” 显示广告播放时间
                    if (scene == 1) {
                        if (this.adInfo != null && this.adInfo.videoDuration > 0) {
                            ttDrawViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttDrawViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttDrawViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttDrawViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttDrawViewHolder.tv_ad_desc.setText(this.ttDrawFeedAd.getTitle());
                    }

                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttDrawViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    // 注册视图，可交互的各个区域


                    if (this.ttDrawFeedAd.getInteractionType() != 4) {
                        clickViewList.add(ttDrawViewHolder.layoutTitle);
                    } else {
                        ttDrawViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                final Dialog dialog;
                                dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {

                                        ttDrawViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(drawFeedAd.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }

                    // Added after the dialog branch, so layoutAction is registered in both cases.
                    clickViewList.add(ttDrawViewHolder.layoutAction);

                    this.ttDrawFeedAd.registerViewForInteraction(ttDrawViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExpose(adInfo);
                            AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                            // 场景 3：延时展示广告信息栏
                            if (scene == 3) {
                                final RelativeLayout container = ttDrawViewHolder != null ? ttDrawViewHolder.adInfoContainer : null;
                                try {
                                    if (container != null) {
                                        container.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (container != null) {
                                                    final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                                                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                                                            Animation.RELATIVE_TO_SELF, 0f);

                                                    animation.setDuration(400);
                                                    container.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            container.setVisibility(View.VISIBLE);
                                                            container.startAnimation(animation);
                                                        }

                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                    this.ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportVideoError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            //广告位“激励”并广告信息不为空
                            if ((scene == 1)
                                    && adInfo != null && adInfo.videoDuration > 0) {

                                // Same reward countdown as the gdt path, writing to
                                // ttDrawViewHolder; any timer already running in any holder is
                                // replaced.
                                if (downTimer != null) {
                                    downTimer.cancel();
                                    downTimer = null;
                                }

                                remainingTime = (long) adInfo.videoDuration;
                                downTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttDrawViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttDrawViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                downTimer.start();
                            }

                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Pause reports the played stretch, cancels the shared countdown and
                            // leaves remainingTime as it was.
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0L;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (downTimer != null) {
                                downTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    if (this.ttDrawFeedAd.getInteractionType() == 4) {
                        this.ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadStarted;//保证在此次广告内start只触发一次
                            private boolean downloadFinished;//保证在此次广告内finished只触发一次

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadStarted) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    downloadStarted = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        final String pkgName = adInfo.packageName;
                                        Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + pkgName);
                                        TtAdLoader.addInstallListener(pkgName, adInfo);
                                    }
                                    downloadFinished = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }

                    // 视频布局，视频一般在这个viewGroup中
                    ttDrawViewHolder.video_layout.removeAllViews();
                    // The container is emptied first so only the SDK video view sits in it.
                    ttDrawViewHolder.video_layout.addView(videoView);
                }
            }

            // Both tt layouts report success at once with zero size, inside this call, through the
            // stored field; a non-null listener is required here.
            this.drawView = view;
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // 广点通
        if (("gdt".equalsIgnoreCase(sourceType)) && this.gdtAdData != null) {
            // The gdt view is built in this call and reported at once with zero size; a non-null
            // listener is required here too.
            this.drawView = createGdtView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        if ("tt".equalsIgnoreCase(sourceType) && ttExpressAd != null) {
            // The express ad renders asynchronously: its listeners are registered first and
            // render() is called last, and the result arrives through onRenderSuccess or
            // onRenderFail below.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExpose(adInfo);
                    AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // Same played-stretch report as the other paths; this ad starts no countdown.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportVideoError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
            if (ttExpressAd.getInteractionType() == 4) {
                // Same once-only start and finish reporting as the feed paths, with its own log
                // text.
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {

                    private boolean downloadStarted;//保证在此次广告内start只触发一次
                    private boolean downloadFinished;//保证在此次广告内finished只触发一次

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                            AdEventReporter.reportDownloadStart(adInfo);
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinished) {
                            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                final String pkgName = adInfo.packageName;
                                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + pkgName);
                                TtAdLoader.addInstallListener(pkgName, adInfo);
                            }
                            downloadFinished = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            ttExpressAd.render();
            return;
        }

        if (ksDrawAd != null && ("ks".equalsIgnoreCase(sourceType))) {
            // Ks reports success at once through the parameter listener, not the field, passing
            // the screen width in dp and the height from UIUtils; the SDK callbacks are registered
            // after that report.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExpose(adInfo);
                    AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");

                    //广告位“激励”并广告信息不为空
                    if ((scene == 1)
                            && adInfo != null && adInfo.videoDuration > 0) {

                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }

                        remainingTime = (long) adInfo.videoDuration;
                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // The callback gives no error code, so 403 is passed for both codes and in
                        // the report text.
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportVideoError(adInfo.slotId, "ks", 60009, "403:403");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (downTimer != null) {
                        downTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume rebuilds the countdown from remainingTime only in scene 1 with a
                    // model, replacing any timer still held in the shared field.
                    if ((scene == 1)
                            && adInfo != null && remainingTime > 0L) {

                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }

                        downTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downTimer.start();
                    }
                }
            });
        }
    }

    @Override
    public void setVideoListener(VideoListener videoListener) {
        // Only stored; every forwarding callback reads it at event time, so replacing it redirects
        // later events.
        this.videoListener = videoListener;
    }
}
