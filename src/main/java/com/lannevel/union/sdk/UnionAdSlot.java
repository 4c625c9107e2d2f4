package com.lannevel.union.sdk;

/**
 * One ad request of the aggregator: the slot, the network's unit and app ids, and the waterfall
 * layer (price, position, validity) the request fills.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private String unitId;
    private String appId;
    private String placementId;
    private int adCount = 1;
    private int slotType;
    private int template;
    private int screenType;
    private int orientation;
    private int scene;
    private float expressViewWidth;
    private float expressViewHeight;
    private String appInfo;
    private String webInfo;
    private String ad_online_staus;
    private boolean plugin;
    private String cpm;
    private String rpm;
    private String wf_switch;
    private String wf_sort;
    private String cache_time;
    private long valid_time;
    private long startFetchTime;
    private int req_count;
    private int rty_cn;
    private int is_fs;
    private boolean is_force;
    private boolean bidding;
    private boolean biddingSlot;
    private boolean high;
    private boolean otherAD;

    public long getSlotId() { return slotId; }

    public String getUnitId() { return unitId; }

    public void setUnitId(String unitId) { this.unitId = unitId; }

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getPlacementId() { return placementId; }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public int getAdCount() { return adCount; }

    public void setAdCount(int adCount) { this.adCount = adCount; }

    public int getSlotType() { return slotType; }

    public void setSlotType(int slotType) { this.slotType = slotType; }

    public int getTemplate() { return template; }

    public int getScreenType() { return screenType; }

    public int getOrientation() { return orientation; }

    public int getScene() { return scene; }

    public float getExpressViewWidth() { return expressViewWidth; }

    public float getExpressViewHeight() { return expressViewHeight; }

    public String getAppInfo() { return appInfo; }

    public String getWebInfo() { return webInfo; }

    public String getAd_online_staus() { return ad_online_staus; }

    public boolean isPlugin() { return plugin; }

    public String getCpm() { return cpm; }

    public void setCpm(String cpm) { this.cpm = cpm; }

    public String getRpm() { return rpm; }

    public void setRpm(String rpm) { this.rpm = rpm; }

    public String getWf_switch() { return wf_switch; }

    public void setWf_switch(String wf_switch) { this.wf_switch = wf_switch; }

    public String getWf_sort() { return wf_sort; }

    public void setWf_sort(String wf_sort) { this.wf_sort = wf_sort; }

    public String getCache_time() { return cache_time; }

    public void setCache_time(String cache_time) { this.cache_time = cache_time; }

    public long getValid_time() { return valid_time; }

    public void setValid_time(long valid_time) { this.valid_time = valid_time; }

    public long getStartFetchTime() { return startFetchTime; }

    public void setStartFetchTime(long startFetchTime) { this.startFetchTime = startFetchTime; }

    public int getReq_count() { return req_count; }

    public int getRty_cn() { return rty_cn; }

    public void setRty_cn(int rty_cn) { this.rty_cn = rty_cn; }

    public int getIs_fs() { return is_fs; }

    public boolean isIs_force() { return is_force; }

    public boolean isBidding() { return bidding; }

    public void setBidding(boolean bidding) { this.bidding = bidding; }

    public void setBiddingSlot(boolean biddingSlot) { this.biddingSlot = biddingSlot; }

    public boolean isHigh() { return high; }

    public boolean isOtherAD() { return otherAD; }

    @Override
    public UnionAdSlot clone() throws CloneNotSupportedException {
        return (UnionAdSlot) super.clone();
    }

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) { slot.slotId = slotId; return this; }

        public Builder setUnitId(String unitId) { slot.unitId = unitId; return this; }

        public Builder setAdCount(int adCount) { slot.adCount = adCount; return this; }

        public Builder setSlotType(int slotType) { slot.slotType = slotType; return this; }

        public Builder setTemplate(int template) { slot.template = template; return this; }

        public Builder setScreenType(int screenType) { slot.screenType = screenType; return this; }

        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public Builder setScene(int scene) { slot.scene = scene; return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setAppInfo(String appInfo) { slot.appInfo = appInfo; return this; }

        public Builder setWebInfo(String webInfo) { slot.webInfo = webInfo; return this; }

        public Builder setAd_online_staus(String status) { slot.ad_online_staus = status; return this; }

        public Builder setPlugin(boolean plugin) { slot.plugin = plugin; return this; }

        public Builder setReq_count(int req_count) { slot.req_count = req_count; return this; }

        public Builder setIs_fs(int is_fs) { slot.is_fs = is_fs; return this; }

        public Builder setIs_force(boolean is_force) { slot.is_force = is_force; return this; }

        public Builder setHigh(boolean high) { slot.high = high; return this; }

        public Builder setOtherAD(boolean otherAD) { slot.otherAD = otherAD; return this; }

        public UnionAdSlot build() { return slot; }
    }
}
