package com.lannevel.adx.sdk.base;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.entity.RfxEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad exchange config, read from its JSON: global values at the top level, "app_ids" (source to app id), "slots"
 * (slot id to the slot's values: "source", "units" (source to a unit id, or to video ad type to unit id),
 * "placements" (source to type to id), "slot_types" (source to type), the waterfall layers "so" and the bid sources
 * "bso", "bso_new" and "dso"), and per unit or source "ermr", "drop_replace", "backup", "bdr" and "brc"."sw". A value
 * the JSON lacks reads as the manager's fallback for it.
 */
public class AdConfig {
    private final JSONObject root;

    private AdConfig(JSONObject root) {
        this.root = root;
    }

    /** The config of the JSON text, or null when the text is no JSON object. */
    public static AdConfig instance(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new AdConfig(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject slot(long slotId) {
        JSONObject slots = root.optJSONObject("slots");
        JSONObject slot = slots == null ? null : slots.optJSONObject(String.valueOf(slotId));
        return slot == null ? new JSONObject() : slot;
    }

    private JSONObject keyed(String name, String key) {
        JSONObject map = root.optJSONObject(name);
        return map == null || key == null ? null : map.optJSONObject(key);
    }

    private static List<String> strings(JSONArray array) {
        if (array == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    private static List<Long> longs(JSONArray array) {
        if (array == null) return null;
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.optLong(i));
        return list;
    }

    public boolean isSlotEnable(long slotId) { return slot(slotId).optBoolean("enable", false); }

    public List<Long> getFeedSlots() { return longs(root.optJSONArray("feed_slots")); }

    public String chooseAdSource(long slotId) { return slot(slotId).optString("source", "tt"); }

    /** The slot's source and its unit for the slot's video ad type "vat" (default "rw"). */
    public AdTypeInfo chooseAdTypeInfo(long slotId) {
        String source = chooseAdSource(slotId);
        String type = slot(slotId).optString("vat", "rw");
        AdTypeInfo info = new AdTypeInfo();
        info.setSource(source);
        info.setVideoAdType(type);
        info.setUnitId(getAdUnitId(slotId, source, type));
        return info;
    }

    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        JSONArray array = slot(slotId).optJSONArray("so");
        if (array == null) return null;
        List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            AdSetting.Data.As.Wf.So so = new AdSetting.Data.As.Wf.So();
            so.si = o.optString("si");
            so.id = o.optString("id");
            so.pi = o.optString("pi");
            so.pos = o.optInt("pos", i);
            so.vt = o.optLong("vt");
            so.cpm = o.optString("cpm", "0");
            so.rpm = o.optString("rpm", "0");
            so.vat = o.optString("vat", "rw");
            so.st = o.optInt("st");
            list.add(so);
        }
        return list;
    }

    private List<AdSetting.Data.As.Wf.Bso> bsoList(long slotId, String name) {
        JSONArray array = slot(slotId).optJSONArray(name);
        if (array == null) return null;
        List<AdSetting.Data.As.Wf.Bso> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            AdSetting.Data.As.Wf.Bso bso = new AdSetting.Data.As.Wf.Bso();
            bso.si = o.optString("si");
            bso.id = o.optString("id");
            bso.vt = o.optLong("vt");
            list.add(bso);
        }
        return list;
    }

    public List<AdSetting.Data.As.Wf.Bso> getBSoList(long slotId) { return bsoList(slotId, "bso"); }

    public List<AdSetting.Data.As.Wf.Bso> getBSoListNew(long slotId) { return bsoList(slotId, "bso_new"); }

    public List<AdSetting.Data.As.Wf.Bso> getDSoList(long slotId) { return bsoList(slotId, "dso"); }

    public int getCacheSize(long slotId) { return slot(slotId).optInt("cache_size", 2); }

    public int getVivoMultiCacheSize(long slotId) { return slot(slotId).optInt("vivo_cache_size", 3); }

    public int getWfSlotType(long slotId) { return slot(slotId).optInt("wf_slot_type"); }

    public int getSlotType(long slotId, String source) {
        JSONObject types = slot(slotId).optJSONObject("slot_types");
        return types == null || source == null ? 0 : types.optInt(source);
    }

    public int getWfReqCount(long slotId) { return slot(slotId).optInt("wf_req_count", 1); }

    public double getAvgCpm(long slotId) { return slot(slotId).optDouble("avg_cpm", 0); }

    public int getLowestCpm(long slotId) { return slot(slotId).optInt("lowest_cpm"); }

    public List<Long> getSlotIdBuff() { return longs(root.optJSONArray("slot_id_buff")); }

    public String getAdUnitId(long slotId, String source) {
        return getAdUnitId(slotId, source, slot(slotId).optString("vat", "rw"));
    }

    public String getAdUnitId(long slotId, String source, String videoAdType) {
        JSONObject units = slot(slotId).optJSONObject("units");
        Object unit = units == null || source == null ? null : units.opt(source);
        if (unit instanceof JSONObject) return ((JSONObject) unit).optString(videoAdType);
        return unit == null ? "" : String.valueOf(unit);
    }

    public String getPlacementId(long slotId, String source, String type) {
        JSONObject placements = slot(slotId).optJSONObject("placements");
        JSONObject ids = placements == null || source == null ? null : placements.optJSONObject(source);
        return ids == null || type == null ? "" : ids.optString(type);
    }

    public boolean isLogoEnable() { return root.optBoolean("logo_enable"); }

    public boolean isWaterfullEnable() { return root.optBoolean("waterfall_enable"); }

    public boolean getWfIsBd(long slotId) { return slot(slotId).optBoolean("wf_is_bd"); }

    public boolean getIsBdingRetry(long slotId) { return slot(slotId).optBoolean("is_bding_retry"); }

    public boolean getWfIsBf(long slotId) { return slot(slotId).optBoolean("wf_is_bf"); }

    public boolean isRetryConfig() { return root.optBoolean("retry_config"); }

    public String getIs_tf() { return root.optString("is_tf", "0"); }

    public int getConfigDelayTime() { return root.optInt("config_delay_time"); }

    public RfxEntity getRfxEntity() { return root.has("rfx") ? new RfxEntity() : null; }

    public RfxEntity getRfx2Entity() { return root.has("rfx2") ? new RfxEntity() : null; }

    public long getHmpc() { return root.optLong("hmpc", -1); }

    public long getBiddingSlotId() { return root.optLong("bidding_slot_id", -1); }

    public long getHighestSlotId() { return root.optLong("highest_slot_id", -1); }

    public List<String> getBlackWifiList() { return strings(root.optJSONArray("black_wifi")); }

    public String getBp() { return root.optString("bp", null); }

    public boolean isUROIEnable() { return root.optBoolean("uroi_enable"); }

    public String getUROIAppId() { return root.optString("uroi_app_id"); }

    public int getRetryDelayTime(long slotId) { return slot(slotId).optInt("retry_delay_time"); }

    public boolean isVivoEnable() { return root.optBoolean("vivo_enable"); }

    public boolean isClose() { return root.optBoolean("close"); }

    public boolean isApkInstallListReportSwitch() { return root.optBoolean("apk_install_list_report"); }

    public boolean isBiddingJD() { return root.optBoolean("bidding_jd"); }

    public int getBiddingCacheSize() { return root.optInt("bidding_cache_size"); }

    public int getInterBiddingCacheSize() { return root.optInt("inter_bidding_cache_size"); }

    public int getBannerBiddingCacheSize() { return root.optInt("banner_bidding_cache_size"); }

    public int getFeedBiddingCacheSize() { return root.optInt("feed_bidding_cache_size"); }

    public int getNewBiddingCacheSize() { return root.optInt("new_bidding_cache_size"); }

    public double getDollarRate() { return root.optDouble("dollar_rate", 0); }

    public boolean isForbidPerm() { return root.optBoolean("forbid_perm", true); }

    public int getAdFetchCount(long slotId) { return slot(slotId).optInt("fetch_count", 1); }

    public int getRetryCount(long slotId) { return slot(slotId).optInt("retry_count", 1); }

    public int get06RetryCount(long slotId) { return slot(slotId).optInt("retry_06_count", 1); }

    public int getLcnCount() { return root.optInt("lcn"); }

    public double getLcpc() { return root.optDouble("lcpc", 0); }

    public double getLrqc() { return root.optDouble("lrqc", 0); }

    public boolean isNeed_close() { return root.optBoolean("need_close"); }

    /** The SDK ids that back up a source, e.g. ["__sdk__tt", "__sdk__gdt"]; an empty list when none are set. */
    public List<String> getBackupSdkList(String source) {
        JSONObject backup = root.optJSONObject("backup");
        List<String> list = strings(backup == null || source == null ? null : backup.optJSONArray(source));
        return list == null ? new ArrayList<String>() : list;
    }

    public List<String> getNotSupportSdkList() { return strings(root.optJSONArray("not_support_sdk")); }

    public String getComplainUrl() { return root.optString("complain_url"); }

    public int getSlotPosition(long slotId) { return slot(slotId).optInt("position"); }

    public long getSlotTimeout(long slotId) { return slot(slotId).optLong("timeout", 3500); }

    public long getSlotTimeoutByWf(long slotId) { return slot(slotId).optLong("wf_timeout", 3500); }

    /** How long a splash shows, in ms. */
    public long getSlotWaitTime(long slotId) { return slot(slotId).optLong("wait_time", 5000); }

    public int getPreAdIndex(long slotId) { return slot(slotId).optInt("pre_ad_index", -1); }

    public int getPreAdCount(long slotId) { return slot(slotId).optInt("pre_ad_count", -1); }

    public Map<String, String> getAppIds() {
        JSONObject ids = root.optJSONObject("app_ids");
        if (ids == null) return null;
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, ids.optString(key));
        }
        return map;
    }

    public AdSetting.Data.As.Bdr getBiddingDataReportSwitch(String source) {
        return keyed("bdr", source) == null ? null : new AdSetting.Data.As.Bdr();
    }

    public long getOtherAdSlotId() { return root.optLong("other_slot_id", -1); }

    public int getTestNumber() { return root.optInt("test_number"); }

    public AdSetting.Data.As.Brc getBiddingRequestControl() {
        JSONObject o = root.optJSONObject("brc");
        if (o == null) return null;
        AdSetting.Data.As.Brc brc = new AdSetting.Data.As.Brc();
        brc.bbt = o.optInt("bbt");
        brc.bst = o.optInt("bst");
        brc.brt = o.optInt("brt");
        brc.bmc = o.optInt("bmc");
        return brc;
    }

    public AdSetting.Data.As.Brc.Sw chooseRandSource(String source) {
        JSONObject brc = root.optJSONObject("brc");
        JSONObject sw = brc == null ? null : brc.optJSONObject("sw");
        return sw == null || source == null || !sw.has(source) ? null : new AdSetting.Data.As.Brc.Sw();
    }

    /** The error codes and messages that a unit id (or source) reports, or null. */
    public AdSetting.Data.As.Ermr getReportErrorMsg(String key) {
        JSONObject o = keyed("ermr", key);
        if (o == null) return null;
        AdSetting.Data.As.Ermr ermr = new AdSetting.Data.As.Ermr();
        ermr.er_cd = strings(o.optJSONArray("er_cd"));
        ermr.er_ms = strings(o.optJSONArray("er_ms"));
        return ermr;
    }

    /** The drop count and replacement unit ids of a unit id (or source), or null. */
    public AdSetting.Data.As.DropReplaceID getDropReplaceID(String key) {
        JSONObject o = keyed("drop_replace", key);
        if (o == null) return null;
        AdSetting.Data.As.DropReplaceID drop = new AdSetting.Data.As.DropReplaceID();
        drop.dpCnt = o.optInt("dpCnt");
        drop.sil = strings(o.optJSONArray("sil"));
        if (drop.sil == null) drop.sil = new ArrayList<>();
        drop.si = o.optString("si");
        return drop;
    }

    public boolean isDropSwitch() { return root.optBoolean("drop_switch"); }

    public List<String> getOwnPkgList() { return strings(root.optJSONArray("own_pkg")); }

    public List<String> getShowTipSource() { return strings(root.optJSONArray("show_tip_source")); }

    public long getShowTipTime() { return root.optLong("show_tip_time"); }

    public String getTipsContent() { return root.optString("tips_content"); }

    public boolean isNotRemoveDuplicates() { return root.optBoolean("not_remove_duplicates"); }

    public long getFullAdRewardTime() { return root.optLong("full_ad_reward_time", 20000); }

    public boolean isGetHighCpmReward() { return root.optBoolean("high_cpm_reward"); }

    public boolean isGetHighCpmInsert() { return root.optBoolean("high_cpm_insert"); }
}
