/*
 * Counts ad drops per unit ID and, once a unit's count reaches the configured threshold, swaps it
 * for the next ID in a replacement chain, remembering the swap in realUnitIdMap. All state lives
 * in static maps: recordDrop raises counts, resolveDropUnitId reads them and picks the ID to
 * request, and resetDropCount zeroes one. saveDropState moves counts and swaps into
 * SharedPreferences, empties the maps and sets initialized. initDropCounts merges the stored state
 * back, reports it as events and clears the stored copies; recordDrop always calls it, and
 * resolveDropUnitId calls it while initialized is set. While the ADX drop switch is off, counts
 * and swaps are neither changed nor persisted, and resolveDropUnitId returns its input.
 */
package com.lannevel.union.sdk.adcache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 记录广告drop次数，并按配置替换unitId
 */
public final class AdDropManager {
    /**
     * Drop count per unit ID. resolveDropUnitId reads it under the unit currently mapped in
     * realUnitIdMap, while recordDrop and resetDropCount key it by the ID they are given.
     */
    public static Map<String, Integer> dropCountMap = new HashMap<>();
    /**
     * SharedPreferences keys that hold the counts map and the swap map as JSON objects between
     * saveDropState and the next load.
     */
    private static String dropMsgKey = "drop_msg_key";
    private static String dropUnityKey = "drop_unity_key";
    /**
     * Set by saveDropState once both saves have run, and cleared by initDropCounts. While it is
     * set, resolveDropUnitId reloads the persisted state before it reads the maps.
     */
    private static boolean initialized = false;
    /**
     * Position of a unit within the replacement list sil plus one, or 0 when the unit is not in
     * the list; it is recomputed on every swap.
     */
    public static Map<String, Integer> dropIndexMap = new HashMap<>();
    /**
     * Maps an original unit ID to the replacement now used for it. Each swap overwrites the entry,
     * so it always points at the latest link of the chain.
     */
    public static Map<String, String> realUnitIdMap = new HashMap<>();

    /**
     * Returns the ID to request for unitId: its current replacement from realUnitIdMap, or the
     * next link of the chain once that replacement's stored count plus one reaches getDpCnt(). The
     * incremented count is only compared and never stored. After a swap, the count of the chosen
     * ID is set to 0.
     */
    public static String resolveDropUnitId(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return unitId;
        }
        AdSetting.Data.As.DropReplaceID dropReplaceID = AdTool.getAdTool().getAdxManager().getDropReplaceID(unitId);
        if (dropReplaceID == null) {
            return unitId;
        }
        // saveDropState has moved the counts and swaps out of memory, so they must be loaded back
        // before any lookup.
        if (initialized) {
            initDropCounts();
        }
        // Counts and chain position follow the replacement, not the requested ID, so a swapped
        // unit keeps advancing along the chain.
        String local_real_unit = unitId;
        if (realUnitIdMap.containsKey(unitId)) {
            local_real_unit = realUnitIdMap.get(unitId);
        }
        int dropCount = 0;
        if (dropCountMap.containsKey(local_real_unit)) {
            dropCount = dropCountMap.get(local_real_unit);
        }
        //drop次数++
        dropCount++;
        if (dropCount >= 5) {
            BLogger.d("UAD_DROP_LOG", "getUnitId=" + unitId + " drop次数=" + dropCount + " realUnitId=" + local_real_unit);
        }
        //判断是否要替换unitId
        boolean dropSwitch = false;
        AdSetting.Data.As.DropReplaceID dropReplaceIDN = AdTool.getAdTool().getAdxManager().getDropReplaceID(unitId);
        // This call counts as one more drop. With a stored count of 2 and getDpCnt() of 3,
        // dropCount is 3 and 3 >= 3 triggers a swap.
        if (dropReplaceIDN != null && dropCount >= dropReplaceIDN.getDpCnt()) {
            dropSwitch = true;
        }
        String resultUnitId = local_real_unit;
        if (dropSwitch) {
            // Finds the current unit in sil. Each non-matching entry writes 0, and a match writes
            // its index plus one and stops, so an ID not in the list ends at 0. An empty
            // local_real_unit or an empty sil writes nothing.
            for (int i = 0; i < dropReplaceID.getSil().size(); i++) {
                if (!TextUtils.isEmpty(local_real_unit)) {
                    if (!local_real_unit.equals(dropReplaceID.getSil().get(i))) {
                        //如果有不同的就重置dropIndexMap 重新从0位替换
                        dropIndexMap.put(local_real_unit, 0);
                    } else if (local_real_unit.equals(dropReplaceID.getSil().get(i))) {
                        dropIndexMap.put(local_real_unit, i + 1);
                        break;
                    }
                }
            }
            // No entry means sil was empty or the unit ID was empty, so it counts as position 0.
            if (dropIndexMap.get(local_real_unit) == null) dropIndexMap.put(local_real_unit, 0);
            // Position 0 moves to sil[0], 1 to sil[1] and 2 to sil[2], and a position equal to
            // sil's size (the unit was the last entry) moves to getSi(). With sil [A, B] and unit
            // U, U maps to A, then A to B, then B to getSi(). Any other position, such as 3 in a
            // four-entry list, returns the original unitId and leaves realUnitIdMap as it was. An
            // empty sil gives position 0, which equals size 0, so getSi() is used.
            if (dropIndexMap.get(local_real_unit) == 0 && dropReplaceID.getSil().size() > 0) {
                realUnitIdMap.put(unitId, dropReplaceID.getSil().get(0));
                resultUnitId = dropReplaceID.getSil().get(0);
            } else {
                if (dropIndexMap.get(local_real_unit) == 1 && dropReplaceID.getSil().size() > 1) {
                    realUnitIdMap.put(unitId, dropReplaceID.getSil().get(1));
                    resultUnitId = dropReplaceID.getSil().get(1);
                } else {
                    if (dropIndexMap.get(local_real_unit) == 2 && dropReplaceID.getSil().size() > 2) {
                        realUnitIdMap.put(unitId, dropReplaceID.getSil().get(2));
                        resultUnitId = dropReplaceID.getSil().get(2);
                    } else {
                        if (dropIndexMap.get(local_real_unit) == dropReplaceID.getSil().size()) {
                            realUnitIdMap.put(unitId, dropReplaceID.getSi());
                            resultUnitId = dropReplaceID.getSi();
                        } else {
                            resultUnitId = unitId;
                        }
                    }
                }
            }
            //替换unitId之后重置当前selectId的key
            dropCountMap.put(resultUnitId, 0);
            BLogger.d("UAD_DROP_LOG", "原始unitId=" + unitId + " 实际unitId=" + resultUnitId);
        }
        // Without a swap this is the mapped replacement, or unitId when none exists.
        return resultUnitId;
    }

    /**
     * Loads the stored swap map into realUnitIdMap, overwriting in-memory entries with the same
     * key, reports the raw JSON as an ad_drop_info event and then empties the stored value. A
     * malformed string goes to the outer catch before the stored value is cleared, so it stays in
     * storage.
     */
    private static void initDropUnits() {
        try {
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
            String dropUnit = spHelper.getString(dropUnityKey, "");
            if (TextUtils.isEmpty(dropUnit)) {
                return;
            }
            // Reporting failures are ignored so they cannot stop the load.
            try {
                BLogger.d("UAD_LOG", "reportAdDropInfo：dropString=" + dropUnit);
                HashMap<String, String> dropMap = new HashMap<String, String>();
                dropMap.put("dropInfo", dropUnit);
                ReportHandler.onEvent("ad_drop_info", dropMap);
            } catch (Exception ignored) {
            }
            BLogger.d("UAD_DROP_LOG", "initAdDropUnit dropUnit -->" + dropUnit);
            JSONObject drop = new JSONObject(dropUnit);
            Iterator<String> keys = drop.keys();
            String key;
            String value;
            while (keys.hasNext()) {
                key = keys.next();
                value = drop.optString(key);
                realUnitIdMap.put(key, value);
            }
            spHelper.putString(dropUnityKey, "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the counts map and then the swap map, merging each with what is already stored, and
     * empties both maps. The returns inside the tries leave the whole method. With the switch off
     * or no counts, nothing is saved and initialized is not set, and the same happens when
     * realUnitIdMap is empty.
     */
    public static void saveDropState() {
        try {
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            if (dropCountMap.size() == 0) {
                return;
            }
            SharedPreferencesHelper spHelper =
                    SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
            // Stored values are put over the in-memory ones, so for a key present in both, the
            // stored count wins: memory {A:4} and storage {A:1} save {A:1}.
            String msgString = spHelper.getString(dropMsgKey, "");
            if (!TextUtils.isEmpty(msgString)) {
                JSONObject drop = new JSONObject(msgString);
                Iterator<String> keys = drop.keys();
                String key;
                Integer value;
                while (keys.hasNext()) {
                    key = keys.next();
                    value = drop.getInt(key);
                    dropCountMap.put(key, value);
                }
            }
            // Clearing the map after writing it is what makes later calls reload through
            // initDropCounts.
            msgString = new JSONObject(dropCountMap).toString();
            BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropString2 -->" + msgString);
            spHelper.putString(dropMsgKey, msgString);
            dropCountMap.clear();
        } catch (Exception ignored) {
        }
        // Runs even if the counts block threw, because each block has its own catch. This block
        // does not check the switch.
        try {
            if (realUnitIdMap.size() == 0) {
                return;
            }
            SharedPreferencesHelper spHelper =
                    SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
            // Same merge as for counts: a stored replacement overwrites the in-memory one for the
            // same original ID.
            String realUnitString = spHelper.getString(dropUnityKey, "");
            if (!TextUtils.isEmpty(realUnitString)) {
                JSONObject dropReal = new JSONObject(realUnitString);
                Iterator<String> realKeys = dropReal.keys();
                String realUnitkey;
                String realUnitValue;
                while (realKeys.hasNext()) {
                    realUnitkey = realKeys.next();
                    realUnitValue = dropReal.optString(realUnitkey);
                    realUnitIdMap.put(realUnitkey, realUnitValue);
                }
            }
            realUnitString = new JSONObject(realUnitIdMap).toString();
            BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropRealUnit -->" + realUnitString);
            spHelper.putString(dropUnityKey, realUnitString);
            realUnitIdMap.clear();
        } catch (Exception ignored) {
        }
        // Reached only when neither try returned early.
        initialized = true;
    }

    /**
     * Zeroes the count only for an ID that already has one, so empty or unknown IDs add no keys.
     */
    public static void resetDropCount(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId) || !dropCountMap.containsKey(unitId)) {
            return;
        }
        dropCountMap.put(unitId, 0);
        BLogger.d("UAD_DROP_LOG", "resetDropCount unitId -->" + unitId + " drop次数：0");
    }

    /**
     * Merges stored counts into dropCountMap (stored values overwrite in-memory ones), reports the
     * raw JSON as an ad_drop_count_info event and clears the stored copy. It then loads the swap
     * map through initDropUnits. initialized is cleared in every case, including when the switch
     * is off or parsing fails.
     */
    public static void initDropCounts() {
        try {
            if (AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                SharedPreferencesHelper spHelper =
                        SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext());
                String dropString = spHelper.getString(dropMsgKey, "");
                if (!TextUtils.isEmpty(dropString)) {
                    BLogger.d("UAD_DROP_LOG", "initAdDropCount dropString -->" + dropString);
                    try {
                        BLogger.d("UAD_LOG", "reportAdDropCountInfo：dropString=" + dropString);
                        HashMap<String, String> dropMap = new HashMap<String, String>();
                        dropMap.put("dropCountInfo", dropString);
                        ReportHandler.onEvent("ad_drop_count_info", dropMap);
                    } catch (Exception ignored) {
                    }
                    JSONObject drop = new JSONObject(dropString);
                    Iterator<String> keys = drop.keys();
                    String key;
                    Integer value;
                    while (keys.hasNext()) {
                        key = keys.next();
                        // getInt throws on a non-numeric value, which ends the load before the
                        // stored string is cleared; keys already read stay in the map.
                        value = drop.getInt(key);
                        dropCountMap.put(key, value);
                    }
                    spHelper.putString(dropMsgKey, "");
                }
            }
        } catch (Exception ignored) {
        }
        initDropUnits();
        initialized = false;
    }

    /**
     * Adds one drop for unitId as given. Stored counts are loaded first so the increment continues
     * from the saved value: stored {U:2} with nothing in memory gives U:3.
     */
    public static void recordDrop(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        initDropCounts();
        int count = 0;
        if (dropCountMap.containsKey(unitId)) {
            count = dropCountMap.get(unitId);
        }
        dropCountMap.put(unitId, ++count);
        BLogger.d("UAD_DROP_LOG", "handleDropCount unitId -->" + unitId + " drop次数：" + count);
    }
}
