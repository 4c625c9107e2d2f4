/*
 * Holds one loaded ad's description as a flat, mutable record shared by the tt, ks, gdt, ssp, op
 * and vv sources, and builds it from each SDK's ad object. Each from* factory makes a model with a
 * fresh uuid and sets source and adFormat. It then walks a chain of declared fields by reflection
 * to an inner object, which one of four fill helpers copies into the model; the ks factories read
 * a kwad AdInfo directly instead. Reflection failures are caught and logged, so callers get
 * whatever was filled before the failure, and several factories then pass the ad to AdFallback.
 * toString dumps a subset as JSON.
 */
package com.lannevel.union.sdk.ad;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一广告信息
 */
public final class AdInfoModel {
    /**
     * Slot the ad was requested for. It stays zero on a model from the no-argument constructor
     * until something sets it.
     */
    public long slotId;

    /**
     * Format code set by each factory. It is 0 for feed, draw, banner and the ks interstitial, and
     * 2 for splash. It is 3 for reward, full-screen, the ssp native and express interstitial, and
     * the gdt and vv interstitials. The tt full-screen and tt express factories take it from their
     * caller.
     */
    public int adFormat;

    /**
     * Source tag written by each factory: tt, ks, gdt, ssp, op or vv. It is null on a model from
     * the no-argument constructor, and then missing from toString output, because a null value
     * leaves its key out of the JSON.
     */
    public String source;
    private String appId;
    public String unitId;
    public String origin = "";
    public String appInfo = "";
    public String webInfo = "";
    /**
     * Random UUID assigned only by the two-argument constructor, so every factory call gets a new
     * one, even for the same SDK ad. fillGdtExpress keeps the uuid of the model it is given.
     */
    public String uuid;
    /**
     * Empty by default and set from the SDK package name where one is found. Most paths derive
     * isApp from whether this ends up empty.
     */
    public String packageName = "";
    public String appName = "";
    /**
     * Usually a download URL. On the tt path it may be replaced by the vi value. It stays empty
     * when nothing is found.
     */
    public String link = "";
    public String title = "";
    /**
     * Only the tt and gdt paths set this; it is null otherwise.
     */
    public String buttonText;
    public String videoUrl = "";
    public String demoUrl = "";
    /**
     * Every factory stores the SDK value multiplied by 1000, so a source duration of 15 becomes
     * 15000.0. It stays 0 when nothing is read.
     */
    public double videoDuration;
    /**
     * May hold several image URLs joined by semicolons, e.g. three tt images give u1;u2;u3. For
     * gdt real_adtype 11, the material images are concatenated with no separator at all.
     */
    public String imgUrl = "";
    /**
     * Null unless the tt, ks or ssp paths find an icon.
     */
    public String iconUrl;
    /**
     * For tt and ks this starts as the SDK interaction type, and ks replaces it with
     * adOperationType when base info is present. The gdt paths set it from real_adtype, and the
     * gdt draw, feed and express factories then overwrite it with getAdPatternType.
     */
    public int adType;
    /**
     * Filled from getECPM on gdt draw, feed, express, banner and reward ads; it is zero for every
     * other source.
     */
    public int ecpm;
    public String remark = "";
    public String ecpmLevel = "";
    /**
     * Minus one until a tt factory reads pro_type from the media extra map. If the key is missing
     * or its value is not an Integer, the cast fails, the error is swallowed and -1 stays.
     */
    public int proType = -1;
    public boolean loaded;

    /**
     * Price and waterfall values are kept as decimal text with string defaults. No factory here
     * sets them, and only cpm and wfSort reach toString.
     */
    public String cpm = "0";
    public String costPrice = "0";
    public String floorPrice = "0";
    public String reportSource = "0";
    public String wfSwitch = "0";
    public String cacheAgeSeconds = "0";
    public String wfSort = "-1";
    public String bidStatus = "0";
    public int screenType = 0;

    public long loadLatencyMs;
    public String adOnlineStatus;

    public float expressViewWidth;
    public float expressViewHeight;
    public int template;
    public int rank;
    public boolean checked;

    public String tagId;

    /**
     * Minus one until a caller sets it; no factory in this class touches it.
     */
    public long realSlotId = -1L;
    public boolean expired;

    public boolean forceWatch;
    public int sequence;
    /**
     * The tt factories set this from interaction type 4 and the ks reward and full-screen
     * factories from interaction type 1. Other paths set it from whether a package name was found.
     * A later read in the same factory can overwrite an earlier one.
     */
    public boolean isApp;
    public int retryCount;
    public boolean clickable;
    public boolean playable;

    /**
     * Null unless the tt, ks, vivo or gdt JSON paths find a corporation or developer name. The gdt
     * JSON path sets empty text when its key is absent.
     */
    public String corporation;
    /**
     * Set from request_id on most tt ads, ssp reward ads and gdt interstitial and reward ads, and
     * from llsid on ks feed, full-screen, reward and splash ads.
     */
    public String requestId;
    /**
     * Serialized as valid_time by toString; no factory here sets it.
     */
    public long validTime;
    /**
     * Starts at one for each model and is not changed in this class.
     */
    public int reqCount = 1;

    /**
     * Name of an SDK enum constant, read by the gdt interstitial, gdt reward and op reward
     * factories. It stays null otherwise.
     */
    public String gdtAdType;

    /** Cache state set by the cache helpers: BiddingCacheHelper.uncachedFlag, cachedFlag, timedBiddingFlag or wonFlag. */
    public int flag;
    /** Marked by the cache on a loaded bid. */
    public boolean cached;
    /** Won a bidding or an other-scene comparison at show time. */
    public boolean biddingWin;
    public boolean otherWin;
    /** The show was forced by the slot; the cache size at that show. */
    public boolean isForce;
    public int cacheCount;
    /** A loss already reported for this ad. */
    public boolean lossMarked;
    /** Taken from a cache, and the placement it was cached under. */
    public boolean fromCache;
    public long cacheKey;

    /**
     * Set from ks appCategory or gdt appcategoryname. The ks full-screen path and the tt, ssp and
     * vv paths leave it null.
     */
    public String category;
    public String version;

    /**
     * JSON text built only by the ks reward and ks full-screen factories, from creative,
     * advertiser and material fields.
     */
    public String bxInfo;

    /**
     * Leaves uuid, source and unitId null and slotId at 0. A model built this way can be filled
     * later through fillGdtExpress.
     */
    public AdInfoModel() {
    }

    /**
     * Every factory goes through this constructor, which draws a random UUID so each model is
     * distinct.
     */
    public AdInfoModel(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Builds a feed model with adFormat 0 from a tt feed ad. isApp follows interaction type 4 and
     * pro_type comes from the media extra map. Field b is then looked up on the ad's class, its
     * superclass and its grand-superclass in turn. If all three lookups fail, the field stays null
     * and field.get throws a NullPointerException that the catch logs. Unlike the other tt
     * factories, it reads no request_id or tag_id and never calls AdFallback.
     */
    public static AdInfoModel fromTtFeed(long slotId, String unitId, TTFeedAd ad) {
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adFormat = 0;
        if (ad != null) {
            adInfo.adType = ad.getInteractionType();
            adInfo.isApp = adInfo.adType == 4;

            // A null map makes the get below throw, and the catch swallows it.
            Map<String, Object> extraMap = ad.getMediaExtraInfo();
            try {
                // The Object is cast to Integer and unboxed. A missing key gives a
                // NullPointerException and a Long value a ClassCastException; both are swallowed,
                // so proType stays -1.
                adInfo.proType = (int) extraMap.get("pro_type");
            } catch (Exception ignore) {
            }

            // Each lookup level runs only when the one before it threw, so the first class in the
            // hierarchy that declares b wins.
            Field field = null;
            try {
                field = ad.getClass().getDeclaredField("b");
                field.setAccessible(true);
            } catch (Exception ignore) {
                try {
                    BLogger.e("UAD_LOG", "catch e: ");
                    field = ad.getClass().getSuperclass().getDeclaredField("b");
                    field.setAccessible(true);
                } catch (Exception ignore2) {
                    BLogger.e("UAD_LOG", "catch ee: ");
                    try {
                        field = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("b");
                        field.setAccessible(true);
                    } catch (Exception ignore3) {
                        BLogger.e("UAD_LOG", "catch eee: ");
                    }
                }
            }
            try {
                // fillFromNativeObject can also throw from its video section. Fields it copied
                // before that point stay on the model.
                fillFromNativeObject(field.get(ad), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条自渲染信息流广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取头条自渲染信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Follows the tt pattern but takes adFormat from the caller, which also picks the log text: 0
     * is logged as an interstitial video and any other value as full-screen.
     */
    public static AdInfoModel fromTtFullScreenVideo(long slotId, String unitId, int adFormat, TTFullScreenVideoAd ad) {
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adFormat = adFormat;
        if (ad != null) {
            adInfo.adType = ad.getInteractionType();
            adInfo.isApp = adInfo.adType == 4;

            Map<String, Object> extraMap = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extraMap.get("pro_type");
            } catch (Exception ignore) {
            }

            try {
                // request_id and tag_id are read before the reflection steps, so they survive a
                // later failure in the same try. A null extra map jumps straight to the catch with
                // neither set.
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");
                // Only the ad's own class is searched for wd; there is no superclass retry as in
                // the feed and express factories.
                Field wd = ad.getClass().getDeclaredField("wd");
                wd.setAccessible(true);
                Object wdObj = wd.get(ad);
                fillFromNativeObject(wdObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条全屏视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
                // AdFallback runs only after a failure and only when shouldFallback allows it. It
                // receives the partly filled model.
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo);
                }
            }
        }

        BLogger.d("UAD_LOG", (adFormat == 0 ? "反射获取头条插屏视频广告信息: " : "反射获取头条全屏视频广告信息: ") + adInfo.toString());
        return adInfo;
    }

    /**
     * 头条模版广告信息
     */
    public static AdInfoModel fromTtNativeExpress(long slotId, String unitId, int adFormat, TTNativeExpressAd ad) {
        // Same steps as the tt full-screen factory, but the inner object sits in field ee,
        // searched on the class, superclass and grand-superclass. If none of them declares ee, the
        // variable stays null and ee.get throws a NullPointerException. The catch logs it and may
        // hand the ad to AdFallback.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adFormat = adFormat;
        if (ad != null) {
            adInfo.adType = ad.getInteractionType();
            adInfo.isApp = adInfo.adType == 4;

            Map<String, Object> extraMap = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extraMap.get("pro_type");
            } catch (Exception ignore) {
            }

            try {
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");

                Field ee = null;
                try {
                    ee = ad.getClass().getDeclaredField("ee");
                    ee.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: " + e.getMessage());
                    try {
                        ee = ad.getClass().getSuperclass().getDeclaredField("ee");
                        ee.setAccessible(true);
                    } catch (Exception e1) {
                        BLogger.e("UAD_LOG", "catch ee: " + e1.getMessage());
                        try {
                            ee = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("ee");
                            ee.setAccessible(true);
                        } catch (Exception e2) {
                            BLogger.e("UAD_LOG", "catch eee: " + e2.getMessage());
                        }
                    }
                }

                // When ee was found, the copy from its value can still throw from the video
                // section, which also ends in the catch below.
                fillFromNativeObject(ee.get(ad), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: " + e.getMessage());
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo);
                }
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + adInfo.toString());
        return adInfo;
    }

    public static AdInfoModel fromTtRewardVideo(long slotId, String unitId, TTRewardVideoAd ad) {
        // Reward factory with adFormat 3. The inner object comes from field zx on the ad's class
        // when present. Otherwise it is reached through h on the superclass, then lo, then wd. A
        // failure anywhere in that second chain is not retried and goes to the outer catch.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adFormat = 3;
        if (ad != null) {
            adInfo.adType = ad.getInteractionType();
            adInfo.isApp = adInfo.adType == 4;

            Map<String, Object> extraMap = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extraMap.get("pro_type");
            } catch (Exception ignore) {
            }

            try {
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");

                Object nativeObj;
                try {
                    Field zx = ad.getClass().getDeclaredField("zx");
                    zx.setAccessible(true);
                    nativeObj = zx.get(ad);
                } catch (Exception ignore) {
                    // The fallback chain dereferences each value without a null check, so a null h
                    // or lo value throws and ends the read.
                    Field h = ad.getClass().getSuperclass().getDeclaredField("h");
                    h.setAccessible(true);
                    Object hObj = h.get(ad);

                    Field lo = hObj.getClass().getDeclaredField("lo");
                    lo.setAccessible(true);
                    Object loObj = lo.get(hObj);

                    Field wd = loObj.getClass().getDeclaredField("wd");
                    wd.setAccessible(true);
                    nativeObj = wd.get(loObj);
                }

                fillFromNativeObject(nativeObj, adInfo);
            } catch (Exception excep) {
                BLogger.e("UAD_LOG", "反射获取头条激励视频广告信息错误: " + excep.getMessage());
                excep.printStackTrace();
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo);
                }
            }
        }

        BLogger.d("UAD_LOG", "反射获取头条激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    public static AdInfoModel fromTtSplash(long slotId, String unitId, CSJSplashAd ad) {
        // Splash factory with adFormat 2. It first walks h on the superclass to hi, and that part
        // must succeed. From hi it tries lg and then au. If that throws, it reads ge from hi's
        // superclass instead.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adFormat = 2;
        if (ad != null) {
            adInfo.adType = ad.getInteractionType();
            adInfo.isApp = adInfo.adType == 4;

            Map<String, Object> extraMap = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extraMap.get("pro_type");
            } catch (Exception ignore) {
            }

            try {
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");

                Object nativeObj;
                Field h = ad.getClass().getSuperclass().getDeclaredField("h");
                h.setAccessible(true);
                Object hObj = h.get(ad);

                Field hi = hObj.getClass().getDeclaredField("hi");
                hi.setAccessible(true);
                Object hiObj = hi.get(hObj);

                try {
                    Field lg = hiObj.getClass().getDeclaredField("lg");
                    lg.setAccessible(true);
                    Object lgObj = lg.get(hiObj);

                    Field au = lgObj.getClass().getDeclaredField("au");
                    au.setAccessible(true);
                    nativeObj = au.get(lgObj);
                } catch (Exception ignore) {
                    Field ge = hiObj.getClass().getSuperclass().getDeclaredField("ge");
                    ge.setAccessible(true);
                    nativeObj = ge.get(hiObj);
                }

                fillFromNativeObject(nativeObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条开屏广告信息错误: " + e.getMessage());
                e.printStackTrace();
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo);
                }
            }
        }

        BLogger.d("UAD_LOG", "反射获取头条开屏广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * OPPO激励视频
     */
    public static AdInfoModel fromOppoRewardVideo(long slotId, String unitId,
                                                  com.heytap.msp.mobad.api.ad.RewardVideoAd ad) {
        // Reward factory for the op source. It walks mRewardVideoAdImpl to b and finds o on b's
        // class or its superclass. It then reads the a1 enum name and the V0 text from the object
        // held in o. Only source, adFormat, gdtAdType and demoUrl can be filled here, and no
        // fallback is tried on failure.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "op";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field impl = ad.getClass().getDeclaredField("mRewardVideoAdImpl");
                impl.setAccessible(true);
                Object implObj = impl.get(ad);

                Field b = implObj.getClass().getDeclaredField("b");
                b.setAccessible(true);
                Object bObj = b.get(implObj);

                Field o;
                try {
                    o = bObj.getClass().getDeclaredField("o");
                    o.setAccessible(true);
                } catch (Exception ignore) {
                    o = bObj.getClass().getSuperclass().getDeclaredField("o");
                    o.setAccessible(true);
                }

                try {
                    // bObj is replaced before the reads below. If this get fails, bObj keeps the
                    // outer object. Otherwise it holds the inner one even when a1 or V0 fails, and
                    // the L and K lookups that follow run on whichever object it holds.
                    bObj = o.get(bObj);

                    Field a1 = bObj.getClass().getDeclaredField("a1");
                    a1.setAccessible(true);
                    // If a1 holds null, name() throws; the inner catch swallows it and the V0 read
                    // after it is skipped.
                    adInfo.gdtAdType = ((Enum) a1.get(bObj)).name();

                    Field v0 = bObj.getClass().getDeclaredField("V0");
                    v0.setAccessible(true);
                    adInfo.demoUrl = (String) v0.get(bObj);
                } catch (Exception ignore) {
                }

                // 读取 L，为空时改读 K；读到的数据未被使用
                Field js = bObj.getClass().getSuperclass().getDeclaredField("L");
                js.setAccessible(true);
                if ((JSONObject) js.get(bObj) == null) {
                    js = bObj.getClass().getSuperclass().getDeclaredField("K");
                    js.setAccessible(true);
                }
                js.get(bObj);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取OPPO激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取OPPO激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 快手draw视频广告信息
     */
    public static AdInfoModel fromKsDraw(long slotId, String unitId, KsDrawAd ad) {
        // Draw factory with adFormat 0. It reads mAdTemplate and, when that is an AdTemplate, uses
        // the first entry of adInfoList. An empty list throws, the catch logs it, and only the
        // interaction type is left set. Base, conversion and material info are each copied only
        // when present.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adFormat = 0;
        if (ad != null) {
            try {
                adInfo.adType = ad.getInteractionType();
                Field mAdTemplate = ad.getClass().getDeclaredField("mAdTemplate");
                mAdTemplate.setAccessible(true);
                Object templateObj = mAdTemplate.get(ad);
                if (templateObj instanceof AdTemplate) {
                    AdInfo info = ((AdTemplate) templateObj).adInfoList.get(0);
                    if (info != null && info.adBaseInfo != null) {
                        adInfo.title = info.adBaseInfo.adDescription;
                        adInfo.packageName = info.adBaseInfo.appPackageName;
                        adInfo.isApp = !TextUtils.isEmpty(info.adBaseInfo.appPackageName);
                        adInfo.appName = info.adBaseInfo.appName;
                        // Overwrites the interaction type set above with the operation type from
                        // base info.
                        adInfo.adType = info.adBaseInfo.adOperationType;
                        adInfo.category = info.adBaseInfo.appCategory;
                        adInfo.version = info.adBaseInfo.appVersion;
                        adInfo.corporation = info.adBaseInfo.corporationName;
                        adInfo.iconUrl = info.adBaseInfo.appIconUrl;
                    }

                    if (info != null && info.adConversionInfo != null) {
                        adInfo.link = info.adConversionInfo.appDownloadUrl;
                    }

                    if (info != null && info.adMaterialInfo != null && info.adMaterialInfo.materialFeatureList != null
                            && info.adMaterialInfo.materialFeatureList.size() > 0) {
                        // Only the first material feature is used, and its duration is scaled by
                        // 1000 like every other source.
                        adInfo.imgUrl = info.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adInfo.videoUrl = info.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adInfo.videoDuration = info.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手draw视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取快手draw模版广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 快手图文广告信息
     */
    public static AdInfoModel fromKsFeed(long slotId, String unitId, KsFeedAd ad) {
        // Feed factory with adFormat 0 that reads an AdInfo straight from mAdInfo instead of going
        // through a template. llsid is read in a separate try, so requestId can be set even when
        // the reflection block failed. A null llsid leaves requestId unset.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adFormat = 0;
        if (ad != null) {
            try {
                adInfo.adType = ad.getInteractionType();
                Field mAdInfo = ad.getClass().getDeclaredField("mAdInfo");
                mAdInfo.setAccessible(true);
                Object infoObj = mAdInfo.get(ad);
                if (infoObj instanceof AdInfo) {
                    AdInfo info = (AdInfo) infoObj;
                    if (info != null && info.adBaseInfo != null) {
                        adInfo.title = info.adBaseInfo.adDescription;
                        adInfo.packageName = info.adBaseInfo.appPackageName;
                        adInfo.appName = info.adBaseInfo.appName;
                        adInfo.isApp = !TextUtils.isEmpty(info.adBaseInfo.appPackageName);
                        adInfo.adType = info.adBaseInfo.adOperationType;
                        adInfo.category = info.adBaseInfo.appCategory;
                        adInfo.version = info.adBaseInfo.appVersion;
                        adInfo.corporation = info.adBaseInfo.corporationName;
                        adInfo.iconUrl = info.adBaseInfo.appIconUrl;
                    }

                    if (info != null && info.adConversionInfo != null) {
                        adInfo.link = info.adConversionInfo.appDownloadUrl;
                    }

                    if (info != null && info.adMaterialInfo != null && info.adMaterialInfo.materialFeatureList != null
                            && info.adMaterialInfo.materialFeatureList.size() > 0) {
                        adInfo.imgUrl = info.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adInfo.videoUrl = info.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adInfo.videoDuration = info.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手图文广告信息错误: ");
                e.printStackTrace();
            }

            try {
                // A null media extra map makes this call throw, and the catch swallows it.
                Object llsid = ad.getMediaExtraInfo().get("llsid");
                if (llsid != null) {
                    adInfo.requestId = llsid.toString();
                }
            } catch (Exception ignore) {
            }
        }

        BLogger.d("UAD_LOG", "反射获取快手图文广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 快手全屏视频广告信息
     */
    public static AdInfoModel fromKsFullScreenVideo(long slotId, String unitId, KsFullScreenVideoAd ad) {
        // Full-screen factory with adFormat 3. isApp starts from interaction type 1, and the
        // package-name test replaces it once base info is read. bxJson gathers creativeId,
        // corporationName, rawUserName, bx_userId, photoId and webpCoverUrl; a null value passed
        // to put leaves that key out. Unlike the ks reward path, category is not copied.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                adInfo.adType = ad.getInteractionType();
                int interactionType = ad.getInteractionType();
                adInfo.isApp = interactionType == 1;
                JSONObject bxJson = new JSONObject();
                Field mAdInfo = ad.getClass().getDeclaredField("mAdInfo");
                mAdInfo.setAccessible(true);
                Object infoObj = mAdInfo.get(ad);
                if (infoObj instanceof AdInfo) {
                    AdInfo info = (AdInfo) infoObj;
                    if (info != null && info.adBaseInfo != null) {
                        adInfo.title = info.adBaseInfo.adDescription;
                        adInfo.packageName = info.adBaseInfo.appPackageName;
                        adInfo.isApp = !TextUtils.isEmpty(info.adBaseInfo.appPackageName);
                        adInfo.appName = info.adBaseInfo.appName;
                        bxJson.put("creativeId", info.adBaseInfo.creativeId);
                        bxJson.put("corporationName", info.adBaseInfo.corporationName);
                        adInfo.version = info.adBaseInfo.appVersion;
                        adInfo.corporation = info.adBaseInfo.corporationName;
                        adInfo.iconUrl = info.adBaseInfo.appIconUrl;
                    }

                    if (info != null && info.adConversionInfo != null) {
                        adInfo.link = info.adConversionInfo.deeplinkUrl;
                        adInfo.link = info.adConversionInfo.appDownloadUrl;
                    }

                    if (info != null && info.advertiserInfo != null) {
                        bxJson.put("rawUserName", info.advertiserInfo.rawUserName);
                        bxJson.put("bx_userId", info.advertiserInfo.userId);
                    }

                    if (info != null && info.adMaterialInfo != null && info.adMaterialInfo.materialFeatureList != null
                            && info.adMaterialInfo.materialFeatureList.size() > 0) {
                        adInfo.imgUrl = info.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adInfo.videoUrl = info.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adInfo.videoDuration = info.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                        bxJson.put("photoId", info.adMaterialInfo.materialFeatureList.get(0).photoId);
                        bxJson.put("webpCoverUrl", info.adMaterialInfo.materialFeatureList.get(0).webpCoverUrl);
                    }
                }
                // Assigned after the instanceof block, so a non-AdInfo value in mAdInfo still
                // yields {}. An exception earlier in the try leaves bxInfo null.
                adInfo.bxInfo = bxJson.toString();
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手全屏视频广告信息错误: ");
                e.printStackTrace();
            }

            try {
                Object llsid = ad.getMediaExtraInfo().get("llsid");
                if (llsid != null) {
                    adInfo.requestId = llsid.toString();
                }
            } catch (Exception ignore) {
            }
        }

        BLogger.d("UAD_LOG", "反射获取快手全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 快手插屏视频广告信息
     */
    public static AdInfoModel fromKsInterstitial(long slotId, String unitId, KsInterstitialAd ad) {
        // Interstitial factory with adFormat 0 that follows the template path of the draw factory.
        // It reads no llsid, so requestId stays null.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adFormat = 0;
        if (ad != null) {
            try {
                adInfo.adType = ad.getInteractionType();
                Field mAdTemplate = ad.getClass().getDeclaredField("mAdTemplate");
                mAdTemplate.setAccessible(true);
                Object templateObj = mAdTemplate.get(ad);
                if (templateObj instanceof AdTemplate) {
                    AdInfo info = ((AdTemplate) templateObj).adInfoList.get(0);
                    if (info != null && info.adBaseInfo != null) {
                        adInfo.title = info.adBaseInfo.adDescription;
                        adInfo.packageName = info.adBaseInfo.appPackageName;
                        adInfo.isApp = !TextUtils.isEmpty(info.adBaseInfo.appPackageName);
                        adInfo.appName = info.adBaseInfo.appName;
                        adInfo.adType = info.adBaseInfo.adOperationType;
                        adInfo.category = info.adBaseInfo.appCategory;
                        adInfo.version = info.adBaseInfo.appVersion;
                        adInfo.corporation = info.adBaseInfo.corporationName;
                        adInfo.iconUrl = info.adBaseInfo.appIconUrl;
                    }

                    if (info != null && info.adConversionInfo != null) {
                        adInfo.link = info.adConversionInfo.appDownloadUrl;
                    }

                    if (info != null && info.adMaterialInfo != null && info.adMaterialInfo.materialFeatureList != null
                            && info.adMaterialInfo.materialFeatureList.size() > 0) {
                        adInfo.imgUrl = info.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adInfo.videoUrl = info.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adInfo.videoDuration = info.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手插屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取快手插屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 快手激励视频广告信息
     */
    public static AdInfoModel fromKsRewardVideo(long slotId, String unitId, KsRewardVideoAd ad) {
        // Reward factory with adFormat 3. It matches the full-screen one and also copies category
        // and adOperationType.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                adInfo.adType = ad.getInteractionType();
                int interactionType = ad.getInteractionType();
                adInfo.isApp = interactionType == 1;
                JSONObject bxJson = new JSONObject();
                Field mAdInfo = ad.getClass().getDeclaredField("mAdInfo");
                mAdInfo.setAccessible(true);
                Object infoObj = mAdInfo.get(ad);
                if (infoObj instanceof AdInfo) {
                    AdInfo info = (AdInfo) infoObj;
                    if (info != null && info.adBaseInfo != null) {
                        adInfo.title = info.adBaseInfo.adDescription;
                        adInfo.packageName = info.adBaseInfo.appPackageName;
                        adInfo.isApp = !TextUtils.isEmpty(info.adBaseInfo.appPackageName);
                        adInfo.appName = info.adBaseInfo.appName;
                        adInfo.adType = info.adBaseInfo.adOperationType;
                        adInfo.category = info.adBaseInfo.appCategory;
                        bxJson.put("creativeId", info.adBaseInfo.creativeId);
                        bxJson.put("corporationName", info.adBaseInfo.corporationName);
                        adInfo.version = info.adBaseInfo.appVersion;
                        adInfo.corporation = info.adBaseInfo.corporationName;
                        adInfo.iconUrl = info.adBaseInfo.appIconUrl;
                    }

                    if (info != null && info.adConversionInfo != null) {
                        adInfo.link = info.adConversionInfo.appDownloadUrl;
                    }

                    if (info != null && info.advertiserInfo != null) {
                        bxJson.put("rawUserName", info.advertiserInfo.rawUserName);
                        bxJson.put("bx_userId", info.advertiserInfo.userId);
                    }

                    if (info != null && info.adMaterialInfo != null && info.adMaterialInfo.materialFeatureList != null
                            && info.adMaterialInfo.materialFeatureList.size() > 0) {
                        adInfo.imgUrl = info.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adInfo.videoUrl = info.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adInfo.videoDuration = info.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                        bxJson.put("photoId", info.adMaterialInfo.materialFeatureList.get(0).photoId);
                        bxJson.put("webpCoverUrl", info.adMaterialInfo.materialFeatureList.get(0).webpCoverUrl);
                    }
                    // Set inside the instanceof block, so when mAdInfo is not an AdInfo, bxInfo
                    // stays null rather than {}.
                    adInfo.bxInfo = bxJson.toString();
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手激励视频广告信息错误: ");
                e.printStackTrace();
            }

            try {
                Object llsid = ad.getMediaExtraInfo().get("llsid");
                if (llsid != null) {
                    adInfo.requestId = llsid.toString();
                }
            } catch (Exception ignore) {
            }
        }

        BLogger.d("UAD_LOG", "反射获取快手激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 快手开屏广告信息
     */
    public static AdInfoModel fromKsSplash(long slotId, String unitId, KsSplashScreenAd ad) {
        // Splash factory with adFormat 2. It uses the template path, then reads llsid for
        // requestId in its own try.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adFormat = 2;
        if (ad != null) {
            try {
                adInfo.adType = ad.getInteractionType();
                Field mAdTemplate = ad.getClass().getDeclaredField("mAdTemplate");
                mAdTemplate.setAccessible(true);
                Object templateObj = mAdTemplate.get(ad);
                if (templateObj instanceof AdTemplate) {
                    AdInfo info = ((AdTemplate) templateObj).adInfoList.get(0);
                    if (info != null && info.adBaseInfo != null) {
                        adInfo.title = info.adBaseInfo.adDescription;
                        adInfo.packageName = info.adBaseInfo.appPackageName;
                        adInfo.appName = info.adBaseInfo.appName;
                        adInfo.isApp = !TextUtils.isEmpty(info.adBaseInfo.appPackageName);
                        adInfo.adType = info.adBaseInfo.adOperationType;
                        adInfo.category = info.adBaseInfo.appCategory;
                        adInfo.version = info.adBaseInfo.appVersion;
                        adInfo.corporation = info.adBaseInfo.corporationName;
                        adInfo.iconUrl = info.adBaseInfo.appIconUrl;
                    }

                    if (info != null && info.adConversionInfo != null) {
                        adInfo.link = info.adConversionInfo.appDownloadUrl;
                    }

                    if (info != null && info.adMaterialInfo != null && info.adMaterialInfo.materialFeatureList != null
                            && info.adMaterialInfo.materialFeatureList.size() > 0) {
                        adInfo.imgUrl = info.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adInfo.videoUrl = info.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adInfo.videoDuration = info.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手开屏广告信息错误: ");
                e.printStackTrace();
            }

            try {
                Object llsid = ad.getMediaExtraInfo().get("llsid");
                if (llsid != null) {
                    adInfo.requestId = llsid.toString();
                }
            } catch (Exception ignore) {
            }
        }

        BLogger.d("UAD_LOG", "反射获取快手开屏广告信息: " + adInfo.toString());
        return adInfo;
    }

    public static AdInfoModel fromBaiduNative(long slotId, String unitId, NativeResponse ad) {
        // Native factory for the ssp source, stamped with adFormat 3. It reads field a, then the
        // JSONObject in y, and maps keys with empty-string defaults. The title joins tit and desc
        // with a colon: tit Foo and desc Bar give Foo:Bar, and both missing give a lone colon.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field a = ad.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object prod = a.get(ad);

                Field yObj = prod.getClass().getDeclaredField("y");
                yObj.setAccessible(true);
                JSONObject yJson = (JSONObject) yObj.get(prod);

                if (yJson != null) {
                    adInfo.title = yJson.optString("tit", "") + ":" + yJson.optString("desc", "");
                    adInfo.packageName = yJson.optString("apk_name", "");
                    adInfo.appName = yJson.optString("appname", "");
                    adInfo.link = yJson.optString("curl", "");
                    adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
                    adInfo.imgUrl = yJson.optString("w_picurl", "");
                    adInfo.videoUrl = yJson.optString("vurl", "");
                    // optDouble defaults to 0.0, so a missing duration stays 0, while 12.5 becomes
                    // 12500.0.
                    adInfo.videoDuration = yJson.optDouble("duration", 0.0) * 1000;
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }

            // Runs after the try whatever happened inside it. The public getAppPackage result
            // therefore replaces any isApp value derived from apk_name.
            adInfo.isApp = !TextUtils.isEmpty(ad.getAppPackage());
        }

        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    public static AdInfoModel fromBaiduSplash(long slotId, String unitId, SplashAd ad) {
        // Splash factory for ssp with adFormat 2. It passes the K value on mAdProd's own class to
        // fillFromBaiduProd.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adFormat = 2;
        if (ad != null) {
            try {
                Field adProd = ad.getClass().getDeclaredField("mAdProd");
                adProd.setAccessible(true);
                Object prod = adProd.get(ad);

                Field kObj = prod.getClass().getDeclaredField("K");
                kObj.setAccessible(true);
                Object kJsonObj = kObj.get(prod);

                fillFromBaiduProd(kJsonObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 百度激励视频
     */
    public static AdInfoModel fromBaiduRewardVideo(long slotId, String unitId, RewardVideoAd ad) {
        // Reward factory for ssp with adFormat 3. y is looked up on the product's own class, and
        // request_id is read through the public getAdDataForKey.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field adProd = ad.getClass().getDeclaredField("mAdProd");
                adProd.setAccessible(true);
                Object prod = adProd.get(ad);

                Field yObj = prod.getClass().getDeclaredField("y");
                yObj.setAccessible(true);
                Object yJsonObj = yObj.get(prod);

                fillFromBaiduProd(yJsonObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }

            try {
                // A null value makes toString throw, and the catch leaves requestId null.
                adInfo.requestId = ad.getAdDataForKey("request_id").toString();
            } catch (Exception ignore) {
            }
        }

        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 百度全屏视频
     */
    public static AdInfoModel fromBaiduFullScreenVideo(long slotId, String unitId, FullScreenVideoAd ad) {
        // Same as the ssp reward path, except that y is declared on the product's superclass and
        // no request_id is read.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field adProd = ad.getClass().getDeclaredField("mAdProd");
                adProd.setAccessible(true);
                Object prod = adProd.get(ad);

                Field yObj = prod.getClass().getSuperclass().getDeclaredField("y");
                yObj.setAccessible(true);
                Object yJsonObj = yObj.get(prod);

                fillFromBaiduProd(yJsonObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 百度插屏模版广告信息
     */
    public static AdInfoModel fromBaiduExpressInterstitial(long slotId, String unitId, ExpressInterstitialAd ad) {
        // Follows the ssp full-screen steps, with y on the product's superclass, and is also
        // stamped with adFormat 3.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field adProd = ad.getClass().getDeclaredField("mAdProd");
                adProd.setAccessible(true);
                Object prod = adProd.get(ad);

                Field yObj = prod.getClass().getSuperclass().getDeclaredField("y");
                yObj.setAccessible(true);
                Object yJsonObj = yObj.get(prod);

                fillFromBaiduProd(yJsonObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 填充头条的绑定数据
     */
    private static void fillFromNativeObject(Object nativeObj, AdInfoModel model) throws NoSuchFieldException, IllegalAccessException {
        // Copies tt creative data from nativeObj in sections, each in its own try, so a missing
        // field only skips its section. The sections read rl and ac, the mx and ct objects, the ku
        // list and the f object. The video section at the end has no catch. A missing j or lo, a
        // null j value, or a failing pm or yt read is thrown to the calling factory after the
        // earlier sections have filled the model.
        if (nativeObj != null) {
            try {
                Field rl = nativeObj.getClass().getDeclaredField("rl");
                rl.setAccessible(true);
                // Title and button text share one try, so if rl is missing, buttonText is not read
                // either.
                model.title = (String) rl.get(nativeObj);

                Field buttonField = nativeObj.getClass().getDeclaredField("ac");
                buttonField.setAccessible(true);
                model.buttonText = (String) buttonField.get(nativeObj);
            } catch (Exception ignore) {
            }

            /**
             * 设置包名、AppName、下载链接
             */
            try {
                Field appDownloadInfo = nativeObj.getClass().getDeclaredField("mx");
                appDownloadInfo.setAccessible(true);
                Object appDownloadInfoObj = appDownloadInfo.get(nativeObj);
                // isApp is recomputed only when the mx value is non-null. Otherwise the value the
                // factory set from the interaction type stays.
                if (appDownloadInfoObj != null) {
                    Field packageName = appDownloadInfoObj.getClass().getDeclaredField("a");
                    packageName.setAccessible(true);
                    model.packageName = (String) packageName.get(appDownloadInfoObj);

                    Field appName = appDownloadInfoObj.getClass().getDeclaredField("wd");
                    appName.setAccessible(true);
                    model.appName = (String) appName.get(appDownloadInfoObj);

                    Field downloadUrl = appDownloadInfoObj.getClass().getDeclaredField("lo");
                    downloadUrl.setAccessible(true);
                    model.link = (String) downloadUrl.get(appDownloadInfoObj);

                    model.isApp = !TextUtils.isEmpty(model.packageName);
                }
            } catch (Exception ignore) {
            }

            /**
             * 已有下载链接时用 vi 覆盖
             */
            try {
                // vi is read only when the mx object already supplied a non-empty link, and it
                // then replaces that link, even with null.
                if (!TextUtils.isEmpty(model.link)) {
                    Field vi = nativeObj.getClass().getDeclaredField("vi");
                    vi.setAccessible(true);
                    model.link = (String) vi.get(nativeObj);
                }
            } catch (Exception ignore) {
            }

            /**
             * 版本号、开发者
             */
            try {
                Field appDevelopInfo = nativeObj.getClass().getDeclaredField("ct");
                appDevelopInfo.setAccessible(true);
                Object appDevelopInfoObj = appDevelopInfo.get(nativeObj);
                if (appDevelopInfoObj != null) {
                    Field version = appDevelopInfoObj.getClass().getDeclaredField("lo");
                    version.setAccessible(true);
                    model.version = ((String) version.get(appDevelopInfoObj));

                    Field corporation = appDevelopInfoObj.getClass().getDeclaredField("a");
                    corporation.setAccessible(true);
                    model.corporation = ((String) corporation.get(appDevelopInfoObj));
                }
            } catch (Exception ignore) {
            }

            /**
             * 图片链接
             */
            try {
                Field imageList = nativeObj.getClass().getDeclaredField("ku");
                imageList.setAccessible(true);
                // The cast is unchecked. A non-ArrayList value throws ClassCastException, which is
                // swallowed, leaving imgUrl as before.
                ArrayList<Object> imageListObj = (ArrayList<Object>) imageList.get(nativeObj);
                if (imageListObj != null) {
                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < imageListObj.size(); i++) {
                        Object imageObj = imageListObj.get(i);
                        Field url = imageObj.getClass().getDeclaredField("lo");
                        url.setAccessible(true);
                        sb.append((String) url.get(imageObj));

                        // Separators go only between entries. One image yields u1, three yield
                        // u1;u2;u3, and an empty list sets imgUrl to empty text.
                        if (imageListObj.size() != 1) {
                            if (!(i == imageListObj.size() - 1)) {
                                sb.append(";");
                            }
                        }
                    }

                    model.imgUrl = sb.toString();
                }
            } catch (Exception ignore) {
            }

            /**
             * icon 图标链接
             */
            try {
                Field background = nativeObj.getClass().getDeclaredField("f");
                background.setAccessible(true);
                Object backgroundObject = background.get(nativeObj);
                // A null f value leaves iconUrl unchanged.
                if (backgroundObject != null) {
                    Field backimgUrl = backgroundObject.getClass().getDeclaredField("lo");
                    backimgUrl.setAccessible(true);
                    model.iconUrl = ((String) backimgUrl.get(backgroundObject));
                }
            } catch (Exception ignore) {
            }

            /**
             * 视频链接
             */
            Field j = nativeObj.getClass().getDeclaredField("j");
            j.setAccessible(true);
            // A null j value makes the next getClass call throw a NullPointerException. It reaches
            // the caller because this section has no catch.
            Object jObj = j.get(nativeObj);

            Field lo = jObj.getClass().getDeclaredField("lo");
            lo.setAccessible(true);
            Object loObj = lo.get(jObj);
            // When the lo value is null, all three video fields keep their earlier values.
            if (loObj != null) {
                try {
                    // Only the video URL read is optional; a failing pm or yt read below
                    // propagates after videoUrl has been set.
                    Field ot = loObj.getClass().getDeclaredField("ot");
                    ot.setAccessible(true);
                    model.videoUrl = (String) ot.get(loObj);
                } catch (Exception ignore) {
                }

                Field pm = loObj.getClass().getDeclaredField("pm");
                pm.setAccessible(true);
                model.demoUrl = (String) pm.get(loObj);

                Field yt = loObj.getClass().getDeclaredField("yt");
                yt.setAccessible(true);
                // yt must hold a Double, which is unboxed and scaled, so 9.0 becomes 9000.0. Any
                // other boxed type throws ClassCastException to the caller.
                model.videoDuration = (double) yt.get(loObj) * 1000;
            }
        }
    }

    /**
     * 填充百度产品信息
     */
    private static void fillFromBaiduProd(Object kJsonObj, AdInfoModel model) {
        // Copies ssp product data from named fields in four independent try blocks: k gives the
        // title; v, j and A give package, app name and link; m and l give image and icon; w and J
        // give video and duration. A failure inside a block skips only the rest of that block, and
        // nothing reaches the caller. Null input leaves the model untouched.
        if (kJsonObj != null) {
            try {
                Field kObj = kJsonObj.getClass().getDeclaredField("k");
                kObj.setAccessible(true);
                model.title = (String) kObj.get(kJsonObj);
            } catch (Exception ignore) {
            }

            try {
                Field packageName = kJsonObj.getClass().getDeclaredField("v");
                packageName.setAccessible(true);
                model.packageName = (String) packageName.get(kJsonObj);
                // isApp is set right after v is read, so it holds even if the j or A lookup then
                // fails.
                model.isApp = !TextUtils.isEmpty(model.packageName);

                Field appName = kJsonObj.getClass().getDeclaredField("j");
                appName.setAccessible(true);
                model.appName = (String) appName.get(kJsonObj);

                Field link = kJsonObj.getClass().getDeclaredField("A");
                link.setAccessible(true);
                model.link = (String) link.get(kJsonObj);
            } catch (Exception ignore) {
            }

            try {
                Field imgUrl = kJsonObj.getClass().getDeclaredField("m");
                imgUrl.setAccessible(true);
                model.imgUrl = (String) imgUrl.get(kJsonObj);

                Field iconUrl = kJsonObj.getClass().getDeclaredField("l");
                iconUrl.setAccessible(true);
                model.iconUrl = (String) iconUrl.get(kJsonObj);
            } catch (Exception ignore) {
            }

            try {
                Field videoUrl = kJsonObj.getClass().getDeclaredField("w");
                videoUrl.setAccessible(true);
                model.videoUrl = (String) videoUrl.get(kJsonObj);

                Field videoDuration = kJsonObj.getClass().getDeclaredField("J");
                videoDuration.setAccessible(true);
                // J is unboxed as an Integer and multiplied in int arithmetic before widening, so
                // 30 becomes 30000.0. A non-Integer value throws here and leaves the video URL
                // already copied.
                model.videoDuration = (int) videoDuration.get(kJsonObj) * 1000;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 填充原生信息
     */
    private static void fillFromJson(JSONObject yJsonObj, AdInfoModel model) {
        // Maps a gdt ad JSON object into the model, with opt accessors that fall back to empty
        // text or zero for missing keys. imgUrl is built according to real_adtype. Type 3 joins
        // img_list with semicolons, and type 11 concatenates each material's img and may fill the
        // title from their txt. Any other type takes the single img key. Null input leaves the
        // model untouched.
        if (yJsonObj != null) {
            // When ext is absent, isApp is forced false below, even if an earlier step had set it.
            JSONObject ext = yJsonObj.optJSONObject("ext");

            try {
                model.title = yJsonObj.optString("desc", "");
                // button_txt defaults to empty text, so any gdt model that reaches this point gets
                // a non-null buttonText.
                model.buttonText = yJsonObj.optString("button_txt", "");
            } catch (Exception ignore) {
            }

            if (ext != null) {
                model.packageName = ext.optString("pkg_name", "");
                model.appName = ext.optString("appname", "");
                model.link = ext.optString("pkgurl", "");
                model.isApp = !TextUtils.isEmpty(model.packageName);
            } else {
                model.isApp = false;
            }

            try {
                // optString without a fallback returns empty text for a missing key.
                model.corporation = yJsonObj.optString("corporation_name");
            } catch (Exception ignore) {
            }

            // The gdt draw, feed and express factories overwrite this with getAdPatternType
            // afterwards. The banner, interstitial, reward and splash factories keep this value.
            int adType = yJsonObj.optInt("real_adtype", 0);
            model.adType = adType;

            StringBuilder sb = new StringBuilder();

            if (adType == 3) {
                JSONArray imgList = yJsonObj.optJSONArray("img_list");
                if (imgList != null && imgList.length() > 0) {
                    for (int i = 0; i < imgList.length(); i++) {
                        sb.append(imgList.optString(i));
                        // Same join rule as the tt image list: [a, b] gives a;b and [a] gives a.
                        if (imgList.length() != 1) {
                            if (!(i == imgList.length() - 1)) {
                                sb.append(";");
                            }
                        }
                    }
                }
            } else if (adType == 11) {
                JSONArray materials = yJsonObj.optJSONArray("materials");
                StringBuilder textSb = new StringBuilder();
                if (materials != null && materials.length() > 0) {
                    // Materials are concatenated without separators. txt A and B with img x and y
                    // give text AB and images xy, and null entries are skipped.
                    for (int i = 0; i < materials.length(); i++) {
                        JSONObject materialObject = materials.optJSONObject(i);
                        if (materialObject != null) {
                            String text = materialObject.optString("txt");
                            String img = materialObject.optString("img");
                            textSb.append(text);
                            sb.append(img);
                        }
                    }
                }

                // 填充标题
                if (TextUtils.isEmpty(model.title)) {
                    model.title = textSb.toString();
                }
            } else {
                sb.append(yJsonObj.optString("img", ""));
            }

            model.imgUrl = sb.toString();

            model.videoUrl = yJsonObj.optString("video", "");
            // video_duration defaults to 0 and is scaled by 1000, so 6 gives 6000.0.
            model.videoDuration = yJsonObj.optDouble("video_duration", 0) * 1000;
            model.category = yJsonObj.optString("appcategoryname");
        }
    }

    /**
     * 填充Vivo广告信息
     */
    private static void fillFromVivoAd(Object obj, AdInfoModel adInfo) {
        if (obj != null) {
            try {
                Field s = obj.getClass().getDeclaredField("s");
                s.setAccessible(true);

                Object sObj = s.get(obj);
                if (sObj != null) {
                    Field c = sObj.getClass().getSuperclass().getDeclaredField("c");
                    c.setAccessible(true);
                    adInfo.packageName = (String) c.get(sObj);
                    adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);

                    Field b = sObj.getClass().getSuperclass().getDeclaredField("b");
                    b.setAccessible(true);
                    adInfo.appName = (String) b.get(sObj);

                    Field g = sObj.getClass().getSuperclass().getDeclaredField("g");
                    g.setAccessible(true);
                    adInfo.link = (String) g.get(sObj);

                    Field u = sObj.getClass().getSuperclass().getDeclaredField("u");
                    u.setAccessible(true);
                    adInfo.corporation = (String) u.get(sObj);
                }
            } catch (Exception ignore) {
            }

            try {
                Field n = obj.getClass().getDeclaredField("n");
                n.setAccessible(true);

                Object nObj = n.get(obj);
                if (nObj != null) {
                    Field b = nObj.getClass().getDeclaredField("b");
                    b.setAccessible(true);
                    adInfo.videoUrl = (String) b.get(nObj);

                    Field g = nObj.getClass().getDeclaredField("g");
                    g.setAccessible(true);
                    adInfo.title = (String) g.get(nObj);

                    Field c = nObj.getClass().getDeclaredField("c");
                    c.setAccessible(true);
                    // c must hold an Integer; 15 becomes 15000.0.
                    adInfo.videoDuration = (int) c.get(nObj) * 1000;

                    Field h = nObj.getClass().getDeclaredField("h");
                    h.setAccessible(true);
                    adInfo.imgUrl = (String) h.get(nObj);
                }

                // Read even when the n value is null, but skipped if any n field read fails first.
                Field I = obj.getClass().getDeclaredField("I");
                I.setAccessible(true);
                adInfo.demoUrl = (String) I.get(obj);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * gdt draw信息
     */
    public static AdInfoModel fromGdtNativeUnifiedDraw(long slotId, String unitId, NativeUnifiedADData data) {
        // Draw factory for gdt with adFormat 0. The chain a, e, then L on e's superclass yields
        // the JSON for fillFromJson. The public adType, ecpm and ecpmLevel reads run after the try
        // whether or not reflection succeeded.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 0;
        if (data != null) {
            try {
                Field a = data.getClass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(data);

                Field e = aObj.getClass().getDeclaredField("e");
                e.setAccessible(true);

                Object eObj = e.get(aObj);

                Field L = eObj.getClass().getSuperclass().getDeclaredField("L");
                L.setAccessible(true);
                fillFromJson((JSONObject) L.get(eObj), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通draw信息流广告信息错误: ");
                e.printStackTrace();
            }

            // Overwrites the real_adtype value that fillFromJson stored.
            adInfo.adType = data.getAdPatternType();
            adInfo.ecpm = data.getECPM();
            adInfo.ecpmLevel = data.getECPMLevel();
        }

        BLogger.d("UAD_LOG", "反射获取广点通draw信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 广点通模板信息流广告信息
     */
    public static AdInfoModel fromGdtExpress(long slotId, String unitId, NativeExpressADView view) {
        // Express feed factory with adFormat 0. It walks e, c, K on c's superclass and a, then M
        // on a's superclass, to reach the JSON. On failure AdFallback may run. The getBoundData
        // reads after the try have no catch, so a null bound data object throws to the caller.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 0;
        if (view != null) {
            try {
                Field e = view.getClass().getDeclaredField("e");
                e.setAccessible(true);

                Object eObj = e.get(view);

                Field c = eObj.getClass().getDeclaredField("c");
                c.setAccessible(true);

                Object cObj = c.get(eObj);

                Field K = cObj.getClass().getSuperclass().getDeclaredField("K");
                K.setAccessible(true);

                Object KObj = K.get(cObj);

                Field a = KObj.getClass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(KObj);

                Field M = aObj.getClass().getSuperclass().getDeclaredField("M");
                M.setAccessible(true);
                fillFromJson((JSONObject) M.get(aObj), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通模板信息流广告信息错误: " + e.getMessage());
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(view, adInfo);
                }
                e.printStackTrace();
            }

            adInfo.adType = view.getBoundData().getAdPatternType();
            adInfo.ecpm = view.getBoundData().getECPM();
            adInfo.ecpmLevel = view.getBoundData().getECPMLevel();
        }

        BLogger.d("UAD_LOG", "反射获取广点通模板信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * 填充广点通模板信息
     */
    public static AdInfoModel fillGdtExpress(AdInfoModel adInfo, NativeExpressADView view) {
        // Fills an existing model instead of creating one. The given model keeps its slotId,
        // unitId and uuid, while source and adFormat are reset to gdt and 0. The field chain
        // matches fromGdtExpress, but an outer try also catches failures in the getBoundData
        // reads. A null adInfo throws at the first assignment, is caught, and null is returned.
        try {
            adInfo.source = "gdt";
            adInfo.adFormat = 0;
            if (view != null) {
                try {
                    Field e = view.getClass().getDeclaredField("e");
                    e.setAccessible(true);

                    Object eObj = e.get(view);

                    Field c = eObj.getClass().getDeclaredField("c");
                    c.setAccessible(true);

                    Object cObj = c.get(eObj);

                    Field K = cObj.getClass().getSuperclass().getDeclaredField("K");
                    K.setAccessible(true);

                    Object KObj = K.get(cObj);

                    Field a = KObj.getClass().getDeclaredField("a");
                    a.setAccessible(true);

                    Object aObj = a.get(KObj);

                    Field M = aObj.getClass().getSuperclass().getDeclaredField("M");
                    M.setAccessible(true);
                    fillFromJson((JSONObject) M.get(aObj), adInfo);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "反射获取广点通的模板信息流广告信息错误: " + e.getMessage());
                    if (AdFallback.shouldFallback()) {
                        AdFallback.fallback(view, adInfo);
                    }
                    e.printStackTrace();
                }

                adInfo.adType = view.getBoundData().getAdPatternType();
                adInfo.ecpm = view.getBoundData().getECPM();
                adInfo.ecpmLevel = view.getBoundData().getECPMLevel();
            }

            BLogger.d("UAD_LOG", "反射获取广点通的模板信息流广告信息: " + adInfo.toString());
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "反射获取广点通的模板信息流广告信息异常: " + e.getMessage());
        }
        return adInfo;
    }

    /**
     * 广点通信息
     */
    public static AdInfoModel fromGdtNativeUnified(long slotId, String unitId, NativeUnifiedADData data) {
        // Feed factory for gdt. It finds a on the grand-superclass of the data object, then c,
        // whose R field holds the JSON. adType, ecpm and ecpmLevel are read from the public API
        // afterwards.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 0;
        if (data != null) {
            try {
                Field a = data.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(data);

                Field c = aObj.getClass().getDeclaredField("c");
                c.setAccessible(true);

                Object bindData = c.get(aObj);

                Field r = bindData.getClass().getDeclaredField("R");
                r.setAccessible(true);
                fillFromJson((JSONObject) r.get(bindData), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通信息流广告信息错误: ");
                e.printStackTrace();
            }

            adInfo.adType = data.getAdPatternType();
            adInfo.ecpm = data.getECPM();
            adInfo.ecpmLevel = data.getECPMLevel();
        }

        BLogger.d("UAD_LOG", "反射获取广点通信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * gdt banner广告信息
     */
    public static AdInfoModel fromGdtBanner(long slotId, String unitId, UnifiedBannerView view) {
        // Banner factory with adFormat 0 that follows a long chain of single fields from the view
        // down to M on the last object's superclass. Only ecpm and ecpmLevel are read from the
        // public view afterwards. adType therefore keeps real_adtype from the JSON, or 0 when the
        // chain failed. No fallback is tried.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 0;
        if (view != null) {
            try {
                Field a = view.getClass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(view);

                Field a2 = aObj.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a2.setAccessible(true);

                Object aObj2 = a2.get(aObj);

                Field c = aObj2.getClass().getDeclaredField("c");
                c.setAccessible(true);

                Object cObj = c.get(aObj2);

                Field d = cObj.getClass().getDeclaredField("d");
                d.setAccessible(true);

                Object dObj = d.get(cObj);

                Field e = dObj.getClass().getDeclaredField("e");
                e.setAccessible(true);

                Object eObj = e.get(dObj);

                Field b = eObj.getClass().getDeclaredField("b");
                b.setAccessible(true);

                Object bObj = b.get(eObj);

                Field a3 = bObj.getClass().getDeclaredField("a");
                a3.setAccessible(true);

                Object a3Obj = a3.get(bObj);

                Field j = a3Obj.getClass().getDeclaredField("j");
                j.setAccessible(true);

                Object jObj = j.get(a3Obj);

                Field M = jObj.getClass().getSuperclass().getDeclaredField("M");
                M.setAccessible(true);
                fillFromJson((JSONObject) M.get(jObj), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通banner广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }

            adInfo.ecpm = view.getECPM();
            adInfo.ecpmLevel = view.getECPMLevel();
        }

        BLogger.d("UAD_LOG", "反射获取广点通banner广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * gdt 插屏、全屏广告信息
     */
    public static AdInfoModel fromGdtInterstitial(long slotId, String unitId, UnifiedInterstitialAD ad,
                                                  boolean isFullScreen) {
        // Interstitial factory for gdt, stamped with adFormat 3 in both modes. It reads request_id
        // from getExtraInfo first. Then a on the grand-superclass and c lead to one of two chains
        // chosen by isFullScreen. No ecpm is read, and isFullScreen is passed on to AdFallback on
        // failure.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                if (ad.getExtraInfo() != null) {
                    adInfo.requestId = (String) ad.getExtraInfo().get("request_id");
                }

                Field a = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(ad);

                Field c = aObj.getClass().getDeclaredField("c");
                c.setAccessible(true);

                if (isFullScreen) {
                    Object cObj = c.get(aObj);

                    Field d = cObj.getClass().getDeclaredField("d");
                    d.setAccessible(true);

                    Object dObj = d.get(cObj);

                    Field k = dObj.getClass().getSuperclass().getDeclaredField("k");
                    k.setAccessible(true);

                    Object kObj = k.get(dObj);

                    Field f = kObj.getClass().getDeclaredField("f");
                    f.setAccessible(true);

                    Object fObj = f.get(kObj);

                    try {
                        Field a1 = fObj.getClass().getDeclaredField("a1");
                        a1.setAccessible(true);

                        Object a1Obj = a1.get(fObj);
                        adInfo.gdtAdType = ((Enum) a1Obj).name();

                        Field v0 = fObj.getClass().getDeclaredField("V0");
                        v0.setAccessible(true);
                        adInfo.demoUrl = (String) v0.get(fObj);
                    } catch (Exception ignore) {
                    }

                    Field js;
                    try {
                        js = fObj.getClass().getSuperclass().getDeclaredField("M");
                        js.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        js = fObj.getClass().getDeclaredField("I");
                        js.setAccessible(true);
                    }

                    fillFromJson((JSONObject) js.get(fObj), adInfo);
                } else {
                    // Non-full-screen chain: c, d, y, then M on y's superclass, with no enum or
                    // demo reads.
                    Object cObj = c.get(aObj);

                    Field d = cObj.getClass().getDeclaredField("d");
                    d.setAccessible(true);

                    Object dObj = d.get(cObj);

                    Field y = dObj.getClass().getDeclaredField("y");
                    y.setAccessible(true);

                    Object yObj = y.get(dObj);

                    Field M = yObj.getClass().getSuperclass().getDeclaredField("M");
                    M.setAccessible(true);
                    fillFromJson((JSONObject) M.get(yObj), adInfo);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误: ");

                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo, isFullScreen);
                }

                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取广点通全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * gdt 激励视频广告信息
     */
    public static AdInfoModel fromGdtRewardVideo(long slotId, String unitId, RewardVideoAD ad) {
        // Reward factory for gdt with adFormat 3. It reaches c through a on the grand-superclass
        // and finds o on c's class or superclass. It then reads the f1 enum name and the V0 demo
        // URL from the object in o. The JSON comes from M on the superclass of whatever cObj holds
        // after that step, and ecpm and ecpmLevel are read publicly after the try.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                if (ad.getExtraInfo() != null) {
                    adInfo.requestId = (String) ad.getExtraInfo().get("request_id");
                }

                Field a = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(ad);

                Field c = aObj.getClass().getDeclaredField("c");
                c.setAccessible(true);

                Object cObj = c.get(aObj);

                Field o;
                try {
                    o = cObj.getClass().getDeclaredField("o");
                    o.setAccessible(true);
                } catch (Exception ignore) {
                    o = cObj.getClass().getSuperclass().getDeclaredField("o");
                    o.setAccessible(true);
                }

                try {
                    // cObj is replaced first, so if f1 or V0 then fails, the M lookup below still
                    // runs on the inner object. Only a failing o.get leaves the outer one.
                    cObj = o.get(cObj);

                    Field f1 = cObj.getClass().getDeclaredField("f1");
                    f1.setAccessible(true);

                    Object f1Obj = f1.get(cObj);
                    adInfo.gdtAdType = ((Enum) f1Obj).name();

                    Field v0 = cObj.getClass().getDeclaredField("V0");
                    v0.setAccessible(true);
                    adInfo.demoUrl = (String) v0.get(cObj);
                } catch (Exception ignore) {
                }

                Field M = cObj.getClass().getSuperclass().getDeclaredField("M");
                M.setAccessible(true);
                fillFromJson((JSONObject) M.get(cObj), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通激励视频广告信息错误: " + e.getMessage());
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo);
                }
                e.printStackTrace();
            }

            adInfo.ecpm = ad.getECPM();
            adInfo.ecpmLevel = ad.getECPMLevel();
        }

        BLogger.d("UAD_LOG", "反射获取广点通激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * gdt 开屏广告信息
     */
    public static AdInfoModel fromGdtSplash(long slotId, String unitId, SplashAD ad) {
        // Splash factory for gdt with adFormat 2. The chain a on the grand-superclass, then c, i
        // and a, then v and M on v's superclass, supplies the JSON. No ecpm is read, and
        // AdFallback may run on failure.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adFormat = 2;
        if (ad != null) {
            try {
                Field a = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a.setAccessible(true);

                Object aObj = a.get(ad);

                Field c = aObj.getClass().getDeclaredField("c");
                c.setAccessible(true);

                Object cObj = c.get(aObj);

                Field i = cObj.getClass().getDeclaredField("i");
                i.setAccessible(true);

                Object iObj = i.get(cObj);

                Field a3 = iObj.getClass().getDeclaredField("a");
                a3.setAccessible(true);

                Object a3Obj = a3.get(iObj);

                Field v = a3Obj.getClass().getDeclaredField("v");
                v.setAccessible(true);

                Object vObj = v.get(a3Obj);

                Field M = vObj.getClass().getSuperclass().getDeclaredField("M");
                M.setAccessible(true);
                fillFromJson((JSONObject) M.get(vObj), adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通开屏广告信息错误: ");
                if (AdFallback.shouldFallback()) {
                    AdFallback.fallback(ad, adInfo);
                }
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取广点通开屏广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Vivo插屏广告信息
     */
    public static AdInfoModel fromVivoInterstitial(long slotId, String unitId, UnifiedVivoInterstitialAd ad) {
        // Interstitial factory for the vv source with adFormat 3. It takes the wrapper in
        // institialAdWrap and then its F object. The f field, declared three superclasses above
        // F's class, gives the object for fillFromVivoAd.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "vv";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field interstitialAdWrap = ad.getClass().getDeclaredField("institialAdWrap");
                interstitialAdWrap.setAccessible(true);
                Object interstitialAdWrapObj = interstitialAdWrap.get(ad);

                Field mAdEntity = interstitialAdWrapObj.getClass().getDeclaredField("F");
                mAdEntity.setAccessible(true);
                Object mAdEntityObj = mAdEntity.get(interstitialAdWrapObj);

                Field f = mAdEntityObj.getClass().getSuperclass().getSuperclass().getSuperclass()
                        .getDeclaredField("f");
                f.setAccessible(true);
                Object fObj = f.get(mAdEntityObj);

                fillFromVivoAd(fObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取vivo全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取vivo全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Vivo激励视频广告信息
     */
    public static AdInfoModel fromVivoRewardVideo(long slotId, String unitId, UnifiedVivoRewardVideoAd ad) {
        // Reward factory for vv with adFormat 3. It reads adWrap, then B as a SparseArray, and
        // takes the entry at key 0 before walking up three superclasses to f.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "vv";
        adInfo.adFormat = 3;
        if (ad != null) {
            try {
                Field adWrap = ad.getClass().getDeclaredField("adWrap");
                adWrap.setAccessible(true);
                Object adWrapObj = adWrap.get(ad);

                Field mAdUnitWrapArray = adWrapObj.getClass().getDeclaredField("B");
                mAdUnitWrapArray.setAccessible(true);
                Object mAdUnitWrapArrayObj = mAdUnitWrapArray.get(adWrapObj);

                // SparseArray.get returns null for an absent key, so the next getClass call
                // throws. A non-SparseArray value throws ClassCastException instead; both end in
                // the catch.
                Object mAdUnitWrap = ((SparseArray) mAdUnitWrapArrayObj).get(0);

                Field f = mAdUnitWrap.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                f.setAccessible(true);
                Object fObj = f.get(mAdUnitWrap);

                fillFromVivoAd(fObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取VIVO激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取VIVO激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Vivo开屏广告信息
     */
    public static AdInfoModel fromVivoSplash(long slotId, String unitId, UnifiedVivoSplashAd ad) {
        // Splash factory for vv with adFormat 2, using the same field chain as the vv
        // interstitial.
        AdInfoModel adInfo = new AdInfoModel(slotId, unitId);
        adInfo.source = "vv";
        adInfo.adFormat = 2;
        if (ad != null) {
            try {
                Field interstitialAdWrap = ad.getClass().getDeclaredField("institialAdWrap");
                interstitialAdWrap.setAccessible(true);
                Object interstitialAdWrapObj = interstitialAdWrap.get(ad);

                Field mAdEntity = interstitialAdWrapObj.getClass().getDeclaredField("F");
                mAdEntity.setAccessible(true);
                Object mAdEntityObj = mAdEntity.get(interstitialAdWrapObj);

                Field f = mAdEntityObj.getClass().getSuperclass().getSuperclass().getSuperclass()
                        .getDeclaredField("f");
                f.setAccessible(true);
                Object fObj = f.get(mAdEntityObj);

                fillFromVivoAd(fObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取vivo全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }

        BLogger.d("UAD_LOG", "反射获取vivo全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Serializes a fixed subset of fields to JSON for the log lines in every factory. Null values,
     * such as an unset source, appId, bxInfo or gdtAdType, leave their keys out. put throws
     * JSONException for a non-finite double. At videoDuration that would be caught, and only the
     * keys added before it would be returned.
     */
    @Override
    public final String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("slotId", slotId);
            jsonObject.put("source", source);
            jsonObject.put("appId", appId);
            jsonObject.put("unitId", unitId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("origin", origin);
            jsonObject.put("appInfo", appInfo);
            jsonObject.put("webInfo", webInfo);

            jsonObject.put("title", title);
            jsonObject.put("link", link);
            jsonObject.put("packageName", packageName);
            jsonObject.put("appName", appName);
            jsonObject.put("isApp", isApp);
            jsonObject.put("img", imgUrl);
            jsonObject.put("video", videoUrl);
            jsonObject.put("videoDuration", videoDuration);
            jsonObject.put("cpm", cpm);

            jsonObject.put("valid_time", validTime);
            jsonObject.put("wf_sort", wfSort);
            jsonObject.put("bx_info", bxInfo);

            jsonObject.put("demo_url", demoUrl);
            jsonObject.put("gdt_ad_type", gdtAdType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
