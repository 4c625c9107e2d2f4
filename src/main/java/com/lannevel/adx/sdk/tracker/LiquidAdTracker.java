package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;
import java.util.Map;

/** Reports what happens to an ad exchange ad (event "adx_<what>" with the bid's uuid and slot). */
public class LiquidAdTracker {
    private static void track(String what, AdItem.Bid bid, Map<String, String> extra) {
        if (bid == null) return;
        Map<String, String> params = extra == null ? new HashMap<String, String>() : extra;
        params.put("uuid", bid.getUuid());
        params.put("slot_id", String.valueOf(bid.getSlotId()));
        ReportHandler.onEvent("adx_" + what, params);
    }

    public static void fill(AdItem.Bid bid) { track("fill", bid, null); }

    public static void show(AdItem.Bid bid) { track("show", bid, null); }

    public static void impress(AdItem.Bid bid) { track("impress", bid, null); }

    public static void timeover(AdItem.Bid bid) { track("timeover", bid, null); }

    public static void skip(AdItem.Bid bid) { track("skip", bid, null); }

    public static void complete(AdItem.Bid bid) { track("complete", bid, null); }

    public static void click(AdItem.Bid bid, int from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        track("click", bid, params);
    }

    /** How long (ms) the ad was on screen. */
    public static void exposure(AdItem.Bid bid, long ms) {
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(ms));
        track("exposure", bid, params);
    }

    public static void error(long slotId, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        ReportHandler.onEvent("adx_error", params);
    }
}
