package com.lannevel.adx.sdk.entity;

/** One waterfall layer chosen for a load: where (source, unit, placement) and at what price. */
public class AdTypeInfo {
    private String unitId;
    private String placementId;
    private String source;
    private String videoAdType;
    private String cpm;
    private String rpm;
    private int wf_sort;
    private long valid_time;
    private int st;

    public String getUnitId() { return unitId; }

    public void setUnitId(String unitId) { this.unitId = unitId; }

    public String getPlacementId() { return placementId; }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public String getVideoAdType() { return videoAdType; }

    public void setVideoAdType(String videoAdType) { this.videoAdType = videoAdType; }

    public String getCpm() { return cpm; }

    public void setCpm(String cpm) { this.cpm = cpm; }

    public String getRpm() { return rpm; }

    public void setRpm(String rpm) { this.rpm = rpm; }

    public int getWf_sort() { return wf_sort; }

    public void setWf_sort(int wf_sort) { this.wf_sort = wf_sort; }

    public long getValid_time() { return valid_time; }

    public void setValid_time(long valid_time) { this.valid_time = valid_time; }

    public int getSt() { return st; }

    public void setSt(int st) { this.st = st; }
}
