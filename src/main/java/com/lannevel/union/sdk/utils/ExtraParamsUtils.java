package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

/** The custom data a reward is verified with on the server: which app, slot, unit and device. */
public class ExtraParamsUtils {
    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("deviceId", AdTool.getAdTool().getDeviceId());
            if (slot != null) {
                json.put("slotId", slot.getSlotId());
                json.put("unitId", slot.getUnitId());
                json.put("cpm", slot.getCpm());
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
