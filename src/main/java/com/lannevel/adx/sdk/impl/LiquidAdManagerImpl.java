/*
 * Singleton facade that serves ad loading and per-slot ad configuration to the rest of the SDK,
 * backed by one lazily parsed AdConfig. The config JSON is read first from the shared preference
 * "liquid_ad_config" and, when that is absent or "{}", from the asset file "ad_config.json"; the
 * parsed object is cached in adConfig until setLocalConfig clears it. Almost every query calls
 * loadAdConfig, delegates to AdConfig when it is non-null, and otherwise returns a fixed fallback
 * value. AdTool's context must be available before config or user data can be read. A timeout
 * passed to loadSplashAd is kept and overrides the config's slot timeouts afterwards.
 */
package com.lannevel.adx.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.ad.web.X5WebViewActivity;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.entity.RfxEntity;
import com.lannevel.adx.sdk.entity.UserInfo;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LiquidAdManagerImpl implements LiquidAdManager {
    /**
     * Cached parsed configuration; null means not yet loaded, or cleared by setLocalConfig so the
     * next loadAdConfig call reparses from preferences or assets.
     */
    public AdConfig adConfig = null;
    /**
     * Cached user profile, filled either by setUserInfo or on the first getUserInfo call from
     * preferences.
     */
    private UserInfo userInfo = null;
    /**
     * Timeout from the last loadSplashAd call; zero means unset, and any non-zero value makes
     * getSlotTimeout and getSlotTimeoutByWf return it for every slot.
     */
    private long splashTimeout;

    /**
     * The instance is created when SingletonHolder is first initialised, which the JVM performs
     * once, so every caller shares the same cached config and user info.
     */
    public static LiquidAdManagerImpl getInstance() {
        return LiquidAdManagerImpl.SingletonHolder.instance;
    }

    @Override
    public final void loadSplashAd(LiquidAdSlot adSlot, LiquidSplashAd.SplashAdListener splashLoadListener, long timeout) {
        // Stored before the config check, so the timeout takes effect for later timeout queries
        // even when no config could be loaded and no ad is requested.
        this.splashTimeout = timeout;
        // Without a config nothing is passed to AdLoader here, so the listener receives no call
        // from this method.
        if (null != this.loadAdConfig()) {
            // The per-slot wait time comes from the config and is handed to AdLoader alongside the
            // caller's listener.
            long waitTime = this.adConfig.getSlotWaitTime(adSlot.getSlotId());
            AdLoader.loadSplashAd(adSlot, this.adConfig, splashLoadListener, waitTime);
        }
    }

    @Override
    public final void loadFeedAd(LiquidAdSlot adSlot, LiquidFeedAd.FeedAdListener feedAdListener) {
        // Unlike the splash path there is no null check, so AdLoader receives whatever
        // loadAdConfig returns, including null.
        AdLoader.loadFeedAd(adSlot, this.loadAdConfig(), feedAdListener);
    }

    @Override
    public final void loadRewardVideoAd(LiquidAdSlot adSlot, LiquidRewardVideoAd.RewardVideoAdListener rewardVideoAdListener, boolean isVertical) {
        AdLoader.loadRewardVideoAd(adSlot, this.loadAdConfig(), rewardVideoAdListener, isVertical);
    }

    @Override
    public final void loadDrawVideoAd(LiquidAdSlot adSlot, LiquidDrawVideoAd.DrawVideoAdListener drawViewAdListener) {
        AdLoader.loadDrawVideoAd(adSlot, this.loadAdConfig(), drawViewAdListener);
    }

    @Override
    public final UserInfo getUserInfo() {
        // Read from preferences only while the cache is empty; after the first successful parse
        // later calls return the same object.
        if (null == this.userInfo) {
            // Falls back to "{}" when nothing was stored, so UserInfo.fromJson is always given a
            // JSON object string.
            String userStr = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("liquid_ad_user", "{}");
            this.userInfo = UserInfo.fromJson(userStr);
        }

        return this.userInfo;
    }

    @Override
    public final void setUserInfo(Context context, String userJson, String choiceUserJson) {
        if (null == context) {
            return;
        }
        // The cache is updated before persisting, so getUserInfo returns this parsed value without
        // reading preferences again.
        this.userInfo = UserInfo.fromJson(userJson);
        // The raw JSON is stored under the same key getUserInfo reads, so the profile survives a
        // restart of the process.
        SharedPreferencesHelper.getInstance(context).putString("liquid_ad_user", userJson);
        Log.d("AdxManager", "最终上报的json:" + this.userInfo);
    }

    private AdConfig loadAdConfig() {
        // Both conditions are required: a cached config is never reloaded, and without a context
        // nothing is read, so adConfig stays null and is retried on the next call.
        if (null == this.adConfig && null != AdTool.getAdTool().getContext()) {
            String adConfigStr = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("liquid_ad_config", "{}");
            // The "{}" default written by getString counts as no stored config, which sends the
            // lookup to the bundled asset instead.
            if (!TextUtils.isEmpty(adConfigStr) && !TextUtils.equals("{}", adConfigStr)) {
                this.adConfig = AdConfig.instance(adConfigStr);
            } else {
                // If the asset is missing or unreadable, readAssetFile returns an empty or partial
                // string, and that is what AdConfig.instance then parses.
                adConfigStr = readAssetFile("ad_config.json", AdTool.getAdTool().getContext());
                Log.d("AdxManager", "获取本地配置: 开始解析");
                this.adConfig = AdConfig.instance(adConfigStr);
            }
        }

        return this.adConfig;
    }

    /**
     * Concatenates the asset's lines with no separators between them, which keeps JSON valid; any
     * exception is printed and the text read so far is returned.
     */
    private static String readAssetFile(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();

        try {
            AssetManager assManager = context.getAssets();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assManager.open(fileName)));

            String line;
            while((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public final boolean isSlotEnable(long slotId) {
        // The pattern used by the simple getters: the first loadAdConfig call loads or returns the
        // cache, the second returns the same cached object, and false is the fallback when no
        // config exists.
        return null != this.loadAdConfig() ? this.loadAdConfig().isSlotEnable(slotId) : false;
    }

    @Override
    public final List<Long> getFeedSlots() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getFeedSlots() : null;
    }

    @Override
    public final String chooseAdSource(long slotId) {
        // With no config the ad source defaults to "tt".
        return null != this.loadAdConfig() ? this.loadAdConfig().chooseAdSource(slotId) : "tt";
    }

    @Override
    public final AdTypeInfo chooseAdTypeInfo(long slotId) {
        if (null != this.loadAdConfig()) {
            return this.loadAdConfig().chooseAdTypeInfo(slotId);
        } else {
            // Fallback type info built by hand: source "tt" with video ad type "rw", matching the
            // source default used by chooseAdSource.
            AdTypeInfo adCastTypeInfo = new AdTypeInfo();
            adCastTypeInfo.setSource("tt");
            adCastTypeInfo.setVideoAdType("rw");
            return adCastTypeInfo;
        }
    }

    @Override
    public final List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getWfSoList(slotId) : null;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.Bso> getBsoList(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBSoList(slotId) : null;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.Bso> getDsoList(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getDSoList(slotId) : null;
    }

    @Override
    public final List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBSoListNew(slotId) : null;
    }

    @Override
    public final int getCacheSize(long slotId) {
        // Defaults of 2 here and 3 for the vivo multi-cache size apply only when no config is
        // available.
        return null != this.loadAdConfig() ? this.loadAdConfig().getCacheSize(slotId) : 2;
    }

    @Override
    public final int getVivoMultiCacheSize(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getVivoMultiCacheSize(slotId) : 3;
    }

    @Override
    public final int getWfSlotType(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getWfSlotType(slotId) : 0;
    }

    @Override
    public final int getSlotType(long slotId, String source) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getSlotType(slotId, source) : 0;
    }

    @Override
    public final int getWfReqCount(long slotId) {
        // Falls back to one waterfall request per slot when no config exists.
        return null != this.loadAdConfig() ? this.loadAdConfig().getWfReqCount(slotId) : 1;
    }

    @Override
    public final double getAvgCpm(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getAvgCpm(slotId) : 0.0D;
    }

    @Override
    public final int getLowestCpm(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getLowestCpm(slotId) : 0;
    }

    @Override
    public final List<Long> getSlotIdBuff() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getSlotIdBuff() : null;
    }

    @Override
    public final String getAdUnitId(long slotId, String source) {
        if (null != this.loadAdConfig()) {
            return this.loadAdConfig().getAdUnitId(slotId, source);
        } else {
            // Besides returning an empty unit id, a missing config is reported to LiquidAdTracker
            // with code 60004 and a message prefixed by the source; the three-argument overload
            // and getPlacementId do the same.
            LiquidAdTracker.error(slotId, 60004, source + "广告配置数据为空");
            return "";
        }
    }

    @Override
    public final String getAdUnitId(long slotId, String source, String videoAdType) {
        if (null != this.loadAdConfig()) {
            return this.loadAdConfig().getAdUnitId(slotId, source, videoAdType);
        } else {
            LiquidAdTracker.error(slotId, 60004, source + "广告配置数据为空");
            return "";
        }
    }
    @Override
    public final  String getPlacementId(long slotId, String source, String type) {
        if (null != this.loadAdConfig()) {
            return this.loadAdConfig().getPlacementId(slotId, source, type);
        }
        LiquidAdTracker.error(slotId, 60004, source + "广告配置数据为空");
        return "";
    }

    @Override
    public final boolean isLogoEnable() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isLogoEnable() : false;
    }

    @Override
    public final boolean isWaterfullEnable() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isWaterfullEnable() : false;
    }

    @Override
    public final boolean wfIsBd(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getWfIsBd(slotId) : false;
    }

    @Override
    public final boolean getIsBdingRetry(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getIsBdingRetry(slotId) : false;
    }

    @Override
    public final boolean wfIsBf(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getWfIsBf(slotId) : false;
    }

    @Override
    public final boolean isRetryConfig() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isRetryConfig() : false;
    }

    @Override
    public final String getIs_tf() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getIs_tf() : "0";
    }

    @Override
    public final int getConfigDelayTime() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getConfigDelayTime() : 0;
    }

    @Override
    public final RfxEntity getRfxEntity() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getRfxEntity() : null;
    }

    @Override
    public final RfxEntity getRfx2Entity() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getRfx2Entity() : null;
    }

    @Override
    public final long getHmpc() {
        // The -1 fallback is used by this and the slot-id getters below to signal that no value is
        // configured.
        return null != this.loadAdConfig() ? this.loadAdConfig().getHmpc() : -1L;
    }

    @Override
    public final long getBiddingSlotId() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBiddingSlotId() : -1L;
    }

    @Override
    public final long getHighestSlotId() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getHighestSlotId() : -1L;
    }

    @Override
    public final List<String> getBlackWifiList() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBlackWifiList() : null;
    }

    @Override
    public final String getBp() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBp() : null;
    }

    @Override
    public final boolean isUROIEnable() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isUROIEnable() : false;
    }

    @Override
    public final String getUROIAppId() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getUROIAppId() : "";
    }

    @Override
    public final int getRetryDelayTime(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getRetryDelayTime(slotId) : 0;
    }

    @Override
    public final boolean isVivoEnable() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isVivoEnable() : false;
    }

    @Override
    public final boolean isClose() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isClose() : false;
    }

    @Override
    public final boolean isApkInstallListReportSwitch() {
        // The flag "ad_config_callback" is read from preferences with default "false"; the config
        // value is used only when a config exists and the flag is exactly "true", otherwise the
        // method returns true, e.g. flag "false" yields true whatever the config says.
        String switchStatus = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("ad_config_callback", "false");
        return null != this.loadAdConfig() && "true".equals(switchStatus) ? this.loadAdConfig().isApkInstallListReportSwitch() : true;
    }

    @Override
    public final boolean isBiddingJD() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isBiddingJD() : false;
    }

    @Override
    public final int getBiddingCacheSize() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBiddingCacheSize() : 0;
    }

    @Override
    public final int getInterBiddingCacheSize() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getInterBiddingCacheSize() : 0;
    }

    @Override
    public final int getBannerBiddingCacheSize() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBannerBiddingCacheSize() : 0;
    }

    @Override
    public final int getFeedBiddingCacheSize() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getFeedBiddingCacheSize() : 0;
    }

    @Override
    public final int getNewBiddingCacheSize() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getNewBiddingCacheSize() : 0;
    }

    @Override
    public final double getDollarRate() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getDollarRate() : 0.0D;
    }

    @Override
    public final boolean isForbidPerm() {
        String switchStatus = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getString("ad_config_callback", "false");
        // Same gate as isApkInstallListReportSwitch: without the "true" callback flag or without a
        // config the result is true.
        return null != this.loadAdConfig() && "true".equals(switchStatus) ? this.loadAdConfig().isForbidPerm() : true;
    }

    @Override
    public final int getFetchCount(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getAdFetchCount(slotId) : 1;
    }

    @Override
    public final int getRetryCount(long splashSlotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getRetryCount(splashSlotId) : 1;
    }

    @Override
    public final int get06RetryCount(long splashSlotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().get06RetryCount(splashSlotId) : 1;
    }

    @Override
    public final int getLcnCount() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getLcnCount() : 0;
    }

    @Override
    public final double getLcpc() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getLcpc() : 0.0D;
    }

    @Override
    public final double getLrqc() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getLrqc() : 0.0D;
    }

    @Override
    public final boolean isNeed_close() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isNeed_close() : false;
    }

    @Override
    public final String getVersionName() {
        // Fixed version string that does not depend on the loaded config.
        return "3.5.1";
    }

    @Override
    public final List<String> getBackupSdkList(String source) {
        // A new ArrayList is returned each call; with no config it holds "__sdk__tt" then
        // "__sdk__gdt" in that order.
        List<String> backupList = new ArrayList<>();
        if (null != this.loadAdConfig()) {
            backupList.addAll(this.loadAdConfig().getBackupSdkList(source));
        } else {
            backupList.add("__sdk__tt");
            backupList.add("__sdk__gdt");
        }

        return backupList;
    }

    @Override
    public final List<String> getFullScreenBackupSdkList(String source) {
        // Reads the same getBackupSdkList data and uses the same fallbacks as getBackupSdkList
        // above, so both methods return equal lists for the same source.
        List<String> backupList = new ArrayList<>();
        if (null != this.loadAdConfig()) {
            backupList.addAll(this.loadAdConfig().getBackupSdkList(source));
        } else {
            backupList.add("__sdk__tt");
            backupList.add("__sdk__gdt");
        }

        return backupList;
    }

    @Override
    public final List<String> getNotSupportSdkList() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getNotSupportSdkList() : null;
    }

    @Override
    public final void complaint() {
        // Without a config only an error is logged and no screen is opened.
        if (null == this.loadAdConfig()) {
            Log.e("AdxManager", "服务端下发配置错误");
        } else {
            Intent intent = new Intent(AdTool.getAdTool().getContext(), X5WebViewActivity.class);
            // The complaint URL is passed under both "url" and "complainUrl"; the inner null check
            // repeats the outer one, so both extras are always set here.
            intent.putExtra("url", this.loadAdConfig().getComplainUrl());
            intent.putExtra("from", "complaint");
            if (null != this.loadAdConfig()) {
                intent.putExtra("complainUrl", this.loadAdConfig().getComplainUrl());
            }

            intent.putExtra("schemeSupport", true);
            intent.putExtra("downloadTag", -1);
            intent.putExtra("packageName", GlobalConfig.getPackName(AdTool.getAdTool().getContext()));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the activity is started
            // from AdTool's context rather than from an Activity.
            intent.setFlags(268435456);
            AdTool.getAdTool().getContext().startActivity(intent);
        }

    }

    @Override
    public final int getSlotPosition(long slotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getSlotPosition(slotId) : 0;
    }

    @Override
    public final long getSlotTimeout(long slotId) {
        // A non-zero splash timeout wins over the config for any slotId; only when it is zero is
        // the config consulted, with 3500 ms as the fallback.
        if (0L != this.splashTimeout) {
            return this.splashTimeout;
        } else {
            return null != this.loadAdConfig() ? this.loadAdConfig().getSlotTimeout(slotId) : 3500L;
        }
    }

    @Override
    public final long getSlotTimeoutByWf(long slotId) {
        // Same precedence as getSlotTimeout, but the config value comes from its waterfall timeout
        // lookup.
        if (0L != this.splashTimeout) {
            return this.splashTimeout;
        } else {
            return null != this.loadAdConfig() ? this.loadAdConfig().getSlotTimeoutByWf(slotId) : 3500L;
        }
    }

    @Override
    public final void setLocalConfig(String filePath) {
        // Only acts in debug mode; in release builds the call does nothing.
        if (AdTool.getAdTool().isDebug()) {
            if (!TextUtils.isEmpty(filePath)) {
                // "reset", matched ignoring case, asks AdLoader for a fresh upload with false as
                // its flag and drops the cached config so the next lookup reparses.
                if ("reset".equalsIgnoreCase(filePath)) {
                    AdLoader.uploadConfig((ConfigBackListener) null, false);
                    this.adConfig = null;
                } else {
                    File file = new File(filePath);
                    // A missing file is ignored silently, leaving the stored config and cache
                    // unchanged.
                    if (file.exists()) {
                        Log.d("AdxManager", "载入本地广告配置文件: " + filePath);
                        StringBuilder sb = new StringBuilder();

                        try {
                            FileInputStream fileInputStream = new FileInputStream(file);
                            // The file is decoded as UTF-8 and its lines are joined with no
                            // separators, like the asset reader.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));

                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }

                            reader.close();
                            Log.d("AdxManager", "本地广告配置json: " + sb.toString());
                            // Writing to the same preference key loadAdConfig reads, then clearing
                            // the cache, makes the next query parse this local JSON.
                            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("liquid_ad_config", sb.toString());
                            this.adConfig = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    @Override
    public final void setDevMode(boolean isDev) {
        // Sets a static flag on AdLoader, so it affects every loader call, not just this instance.
        AdLoader.devMode = isDev;
    }

    @Override
    public final int getPreAdIndex(long splashSlotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getPreAdIndex(splashSlotId) : -1;
    }

    @Override
    public final int getPreAdCount(long splashSlotId) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getPreAdCount(splashSlotId) : -1;
    }

    @Override
    public final void uploadConfig(ConfigBackListener configBackListener) {
        // Passes true, whereas the debug reset in setLocalConfig passes false and no listener.
        AdLoader.uploadConfig(configBackListener, true);
    }

    @Override
    public final void loadAppControl(String key, AppControlListener appControlListener) {
        AdLoader.loadAppControl(key, appControlListener);
    }

    @Override
    public final Map<String, String> getAppIds() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getAppIds() : null;
    }

    @Override
    public final AdSetting.Data.As.Bdr getBiddingDataReportSwitch(String source) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBiddingDataReportSwitch(source) : null;
    }

    @Override
    public final long getOtherAdSlotId() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getOtherAdSlotId() : -1L;
    }

    @Override
    public final int getTestNumber() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getTestNumber() : 0;
    }

    @Override
    public final AdSetting.Data.As.Brc getBiddingRequestControl() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getBiddingRequestControl() : null;
    }

    @Override
    public final AdSetting.Data.As.Brc.Sw chooseRandSource(String source) {
        return null != this.loadAdConfig() ? this.loadAdConfig().chooseRandSource(source) : null;
    }

    @Override
    public final AdSetting.Data.As.Ermr getReportErrorMsg(String source) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getReportErrorMsg(source) : null;
    }

    @Override
    public final AdSetting.Data.As.DropReplaceID getDropReplaceID(String source) {
        return null != this.loadAdConfig() ? this.loadAdConfig().getDropReplaceID(source) : null;
    }

    @Override
    public final int getDropIDCount(String source) {
        // Zero is returned when there is no config or no drop-replace entry for the source;
        // otherwise that entry's count is used.
        return null != this.loadAdConfig() && null != this.loadAdConfig().getDropReplaceID(source) ? this.loadAdConfig().getDropReplaceID(source).getDpCnt() : 0;
    }

    @Override
    public final boolean isDropSwitch() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isDropSwitch() : false;
    }

    @Override
    public final List<String> getOwnPkgList() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getOwnPkgList() : null;
    }

    @Override
    public final List<String> getShowTipSource() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getShowTipSource() : null;
    }

    @Override
    public final long getShowTipTime() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getShowTipTime() : 0L;
    }

    @Override
    public final String getTipsContent() {
        return null != this.loadAdConfig() ? this.loadAdConfig().getTipsContent() : "";
    }

    @Override
    public final boolean isNotRemoveDuplicates() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isNotRemoveDuplicates() : false;
    }

    @Override
    public final long getFullAdRewardTime() {
        // With no config the full-screen reward time falls back to 20000.
        return null != this.loadAdConfig() ? this.loadAdConfig().getFullAdRewardTime() : 20000L;
    }

    @Override
    public final boolean isGetHighCpmReward() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isGetHighCpmReward() : false;
    }

    @Override
    public final boolean isGetHighCpmInsert() {
        return null != this.loadAdConfig() ? this.loadAdConfig().isGetHighCpmInsert() : false;
    }

    /**
     * Holds the single instance so it is created on first use of getInstance rather than when the
     * outer class is loaded.
     */
    static final class SingletonHolder {
        private static LiquidAdManagerImpl instance = new LiquidAdManagerImpl();
    }
}
