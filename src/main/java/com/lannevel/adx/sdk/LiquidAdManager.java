package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.entity.RfxEntity;
import com.lannevel.adx.sdk.entity.UserInfo;

import java.util.List;
import java.util.Map;

/** The ad exchange manager: its loads and the exchange config the aggregator reads (impl.LiquidAdManagerImpl). */
public interface LiquidAdManager {
    void loadSplashAd(LiquidAdSlot adSlot, LiquidSplashAd.SplashAdListener splashLoadListener, long timeout);

    void loadFeedAd(LiquidAdSlot adSlot, LiquidFeedAd.FeedAdListener feedAdListener);

    void loadRewardVideoAd(LiquidAdSlot adSlot, LiquidRewardVideoAd.RewardVideoAdListener rewardVideoAdListener, boolean isVertical);

    void loadDrawVideoAd(LiquidAdSlot adSlot, LiquidDrawVideoAd.DrawVideoAdListener drawViewAdListener);

    UserInfo getUserInfo();

    void setUserInfo(Context context, String userJson, String choiceUserJson);

    boolean isSlotEnable(long slotId);

    List<Long> getFeedSlots();

    String chooseAdSource(long slotId);

    AdTypeInfo chooseAdTypeInfo(long slotId);

    List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId);

    List<AdSetting.Data.As.Wf.Bso> getBsoList(long slotId);

    List<AdSetting.Data.As.Wf.Bso> getDsoList(long slotId);

    List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId);

    int getCacheSize(long slotId);

    int getVivoMultiCacheSize(long slotId);

    int getWfSlotType(long slotId);

    int getSlotType(long slotId, String source);

    int getWfReqCount(long slotId);

    double getAvgCpm(long slotId);

    int getLowestCpm(long slotId);

    List<Long> getSlotIdBuff();

    String getAdUnitId(long slotId, String source);

    String getAdUnitId(long slotId, String source, String videoAdType);

    String getPlacementId(long slotId, String source, String type);

    boolean isLogoEnable();

    boolean isWaterfullEnable();

    boolean wfIsBd(long slotId);

    boolean getIsBdingRetry(long slotId);

    boolean wfIsBf(long slotId);

    boolean isRetryConfig();

    String getIs_tf();

    int getConfigDelayTime();

    RfxEntity getRfxEntity();

    RfxEntity getRfx2Entity();

    long getHmpc();

    long getBiddingSlotId();

    long getHighestSlotId();

    List<String> getBlackWifiList();

    String getBp();

    boolean isUROIEnable();

    String getUROIAppId();

    int getRetryDelayTime(long slotId);

    boolean isVivoEnable();

    boolean isClose();

    boolean isApkInstallListReportSwitch();

    boolean isBiddingJD();

    int getBiddingCacheSize();

    int getInterBiddingCacheSize();

    int getBannerBiddingCacheSize();

    int getFeedBiddingCacheSize();

    int getNewBiddingCacheSize();

    double getDollarRate();

    boolean isForbidPerm();

    int getFetchCount(long slotId);

    int getRetryCount(long splashSlotId);

    int get06RetryCount(long splashSlotId);

    int getLcnCount();

    double getLcpc();

    double getLrqc();

    boolean isNeed_close();

    String getVersionName();

    List<String> getBackupSdkList(String source);

    List<String> getFullScreenBackupSdkList(String source);

    List<String> getNotSupportSdkList();

    void complaint();

    int getSlotPosition(long slotId);

    long getSlotTimeout(long slotId);

    long getSlotTimeoutByWf(long slotId);

    void setLocalConfig(String filePath);

    void setDevMode(boolean isDev);

    int getPreAdIndex(long splashSlotId);

    int getPreAdCount(long splashSlotId);

    void uploadConfig(ConfigBackListener configBackListener);

    void loadAppControl(String key, AppControlListener appControlListener);

    Map<String, String> getAppIds();

    AdSetting.Data.As.Bdr getBiddingDataReportSwitch(String source);

    long getOtherAdSlotId();

    int getTestNumber();

    AdSetting.Data.As.Brc getBiddingRequestControl();

    AdSetting.Data.As.Brc.Sw chooseRandSource(String source);

    AdSetting.Data.As.Ermr getReportErrorMsg(String source);

    AdSetting.Data.As.DropReplaceID getDropReplaceID(String source);

    int getDropIDCount(String source);

    boolean isDropSwitch();

    List<String> getOwnPkgList();

    List<String> getShowTipSource();

    long getShowTipTime();

    String getTipsContent();

    boolean isNotRemoveDuplicates();

    long getFullAdRewardTime();

    boolean isGetHighCpmReward();

    boolean isGetHighCpmInsert();
}
