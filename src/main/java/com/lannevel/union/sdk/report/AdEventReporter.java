package com.lannevel.union.sdk.report;

import android.os.SystemClock;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.adcache.AdDropManager;
import com.lannevel.union.sdk.adcache.AdErrorFilter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The aggregator's ad events. There is one method per purpose; the callers' other names for the
 * same purpose are the one-line methods after it. Each event goes to {@link ReportHandler} with the
 * ad's parameters. A request's time is kept per slot and source until the load ends, so that the
 * load's latency lands in {@code AdInfoModel.loadLatencyMs}.
 */
public class AdEventReporter {
    /** Codes {@code report(long, String, int, String)} takes in place of an error code. */
    public static class EventTypeParams {
        public static final int AD_LOAD_SUCC = -10001;
        public static final int AD_LOAD_FAIL = -10002;
    }

    private static final Map<String, Long> REQUEST_TIMES = new ConcurrentHashMap<>();

    private static String key(long slotId, String source) {
        return slotId + "_" + source;
    }

    private static void event(String name, Map<String, String> params) {
        ReportHandler.onEvent(name, params);
    }

    public static Map<String, String> buildEventParams(AdInfoModel info) {
        Map<String, String> p = new HashMap<>();
        if (info == null) return p;
        p.put("slotId", String.valueOf(info.slotId));
        p.put("source", String.valueOf(info.source));
        p.put("unitId", String.valueOf(info.unitId));
        p.put("cpm", String.valueOf(info.cpm));
        p.put("ecpm", String.valueOf(info.ecpm));
        p.put("wfSort", String.valueOf(info.wfSort));
        p.put("requestId", String.valueOf(info.requestId));
        p.put("uuid", String.valueOf(info.uuid));
        p.put("adFormat", String.valueOf(info.adFormat));
        p.put("packageName", String.valueOf(info.packageName));
        return p;
    }

    public static Map<String, String> buildParams(AdInfoModel info) { return buildEventParams(info); }

    private static Map<String, String> slotParams(UnionAdSlot slot, String source) {
        Map<String, String> p = new HashMap<>();
        p.put("slotId", String.valueOf(slot == null ? 0 : slot.getSlotId()));
        p.put("source", String.valueOf(source));
        if (slot != null) {
            p.put("unitId", String.valueOf(slot.getUnitId()));
            p.put("cpm", String.valueOf(slot.getCpm()));
            p.put("wfSort", String.valueOf(slot.getWf_sort()));
        }
        return p;
    }

    private static AdInfoModel infoOf(Object ad) {
        if (ad instanceof AdInfoModel) return (AdInfoModel) ad;
        if (ad instanceof UnionRewardVideoAd) return ((UnionRewardVideoAd) ad).getAdInfo();
        if (ad instanceof UnionFullScreenVideoAd) return ((UnionFullScreenVideoAd) ad).getAdInfo();
        if (ad instanceof UnionInteractionAd) return ((UnionInteractionAd) ad).getAdInfo();
        if (ad instanceof UnionSplashAd) return ((UnionSplashAd) ad).getAdInfo();
        if (ad instanceof UnionFeedAd) return ((UnionFeedAd) ad).getAdInfo();
        if (ad instanceof UnionBannerAd) return ((UnionBannerAd) ad).getAdInfo();
        if (ad instanceof UnionDrawVideoAd) return ((UnionDrawVideoAd) ad).getAdInfo();
        return null;
    }

    // --- a network SDK's init result (ok: 1 done, 0 failed)
    public static void reportSdkInit(String source, int ok, String msg) {
        Map<String, String> p = new HashMap<>();
        p.put("source", source);
        p.put("ok", String.valueOf(ok));
        p.put("msg", String.valueOf(msg));
        event("ad_sdk_init", p);
    }

    public static void reportInit(String source, int ok, String msg) { reportSdkInit(source, ok, msg); }

    public static void reportInitResult(String source, int ok, String msg) { reportSdkInit(source, ok, msg); }

    public static void report(String source, int ok, String msg) { reportSdkInit(source, ok, msg); }

    // --- a load request (isBuff: a preload that fills the cache)
    public static void reportRequest(UnionAdSlot slot, String source, boolean isBuff) {
        if (slot != null) REQUEST_TIMES.put(key(slot.getSlotId(), source), SystemClock.elapsedRealtime());
        Map<String, String> p = slotParams(slot, source);
        p.put("isBuff", String.valueOf(isBuff));
        event("ad_request", p);
    }

    public static void reportRequest(UnionAdSlot slot, String source) { reportRequest(slot, source, false); }

    public static void reportSlotRequest(UnionAdSlot slot, String source) { reportRequest(slot, source, false); }

    public static void reportSlotRequest(UnionAdSlot slot, String source, boolean isBuff) { reportRequest(slot, source, isBuff); }

    public static void reportBuffRequest(UnionAdSlot slot, String source, boolean isBuff) { reportRequest(slot, source, isBuff); }

    public static void reportBufferRequest(UnionAdSlot slot, String source, boolean isBuff) { reportRequest(slot, source, isBuff); }

    public static void reportVideoRequest(UnionAdSlot slot, String source, boolean isBuff) { reportRequest(slot, source, isBuff); }

    public static void report(UnionAdSlot slot, String source, boolean isBuff) { reportRequest(slot, source, isBuff); }

    /** Drops the request times kept for a slot (all sources, or one). */
    public static void clearSlot(UnionAdSlot slot) {
        if (slot == null) return;
        String prefix = slot.getSlotId() + "_";
        REQUEST_TIMES.keySet().removeIf(k -> k.startsWith(prefix));
    }

    public static void clearSlot(UnionAdSlot slot, String source) {
        if (slot != null) REQUEST_TIMES.remove(key(slot.getSlotId(), source));
    }

    public static void reportSlot(UnionAdSlot slot) { event("ad_slot", slotParams(slot, null)); }

    public static void reportSource(UnionAdSlot slot, String source) { event("ad_source", slotParams(slot, source)); }

    // --- a failed load, by slot id
    public static void reportLoadError(long slotId, String source, int code, String msg) {
        if (code == EventTypeParams.AD_LOAD_SUCC) {
            Map<String, String> p = new HashMap<>();
            p.put("slotId", String.valueOf(slotId));
            p.put("source", source);
            event("ad_loaded", p);
            return;
        }
        REQUEST_TIMES.remove(key(slotId, source));
        Map<String, String> p = new HashMap<>();
        p.put("slotId", String.valueOf(slotId));
        p.put("source", source);
        p.put("code", String.valueOf(code));
        p.put("msg", String.valueOf(msg));
        event("ad_load_fail", p);
    }

    public static void reportLoadFail(long slotId, String source, int code, String msg) { reportLoadError(slotId, source, code, msg); }

    public static void reportLoadFailed(long slotId, String source, int code, String msg) { reportLoadError(slotId, source, code, msg); }

    public static void reportSlotError(long slotId, String source, int code, String msg) { reportLoadError(slotId, source, code, msg); }

    public static void reportError(long slotId, String source, int code, String msg) { reportLoadError(slotId, source, code, msg); }

    public static void reportVideoError(long slotId, String source, int code, String msg) { reportLoadError(slotId, source, code, msg); }

    public static void report(long slotId, String source, int code, String msg) { reportLoadError(slotId, source, code, msg); }

    // --- a failed load, by slot ("code:msg"); it counts a drop of the slot's unit (AdDropManager)
    public static void reportLoadFailed(UnionAdSlot slot, String source, String codeAndMsg) {
        if (slot != null) REQUEST_TIMES.remove(key(slot.getSlotId(), source));
        if (slot != null) AdDropManager.recordDrop(slot.getUnitId());
        if (isIgnored(slot, codeAndMsg)) return;
        Map<String, String> p = slotParams(slot, source);
        p.put("msg", String.valueOf(codeAndMsg));
        event("ad_load_fail", p);
    }

    /** A network's error that the exchange's error rules ({@link AdErrorFilter}) leave out of the reports. */
    private static boolean isIgnored(UnionAdSlot slot, String codeAndMsg) {
        if (slot == null || codeAndMsg == null || AdTool.getAdTool().getAdxManager() == null) return false;
        int colon = codeAndMsg.indexOf(':');
        try {
            return AdErrorFilter.isIgnoredError(slot.getUnitId(), Integer.parseInt(codeAndMsg.substring(0, colon)), codeAndMsg.substring(colon + 1));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void reportSlotLoadFail(UnionAdSlot slot, String source, String codeAndMsg) { reportLoadFailed(slot, source, codeAndMsg); }

    public static void reportLoadFailure(UnionAdSlot slot, String source, String codeAndMsg) { reportLoadFailed(slot, source, codeAndMsg); }

    public static void reportError(UnionAdSlot slot, String source, String codeAndMsg) { reportLoadFailed(slot, source, codeAndMsg); }

    public static void reportRequestFail(UnionAdSlot slot, String source, String codeAndMsg) { reportLoadFailed(slot, source, codeAndMsg); }

    public static void reportLoadFailed(UnionAdSlot slot, String source, int code, String msg) { reportLoadFailed(slot, source, code + ":" + msg); }

    public static void reportLoadError(UnionAdSlot slot, String source, int code, String msg) { reportLoadFailed(slot, source, code + ":" + msg); }

    public static void reportLoadFail(UnionAdSlot slot, String source, int code, String msg) { reportLoadFailed(slot, source, code + ":" + msg); }

    // --- a loaded ad; its load latency goes into adInfo.loadLatencyMs; its unit's drops start again
    public static void reportLoaded(AdInfoModel info) {
        if (info == null) return;
        AdDropManager.resetDropCount(info.unitId);
        Long start = REQUEST_TIMES.remove(key(info.slotId, info.source));
        if (start != null) info.loadLatencyMs = SystemClock.elapsedRealtime() - start;
        Map<String, String> p = buildEventParams(info);
        p.put("latency", String.valueOf(info.loadLatencyMs));
        event("ad_loaded", p);
    }

    public static void reportAdLoaded(AdInfoModel info) { reportLoaded(info); }

    public static void reportAdResult(AdInfoModel info) { reportLoaded(info); }

    public static void recordAd(AdInfoModel info) { reportLoaded(info); }

    // --- a loaded ad handed on to its caller (not a preload)
    public static void reportFill(AdInfoModel info) { event("ad_fill", buildEventParams(info)); }

    public static void reportCacheAd(AdInfoModel info) { reportFill(info); }

    public static void reportAdCache(AdInfoModel info) { reportFill(info); }

    public static void cacheAd(AdInfoModel info) { reportFill(info); }

    public static void reportPreload(AdInfoModel info) { reportFill(info); }

    public static void reportLoadSuccess(AdInfoModel info) { reportFill(info); }

    // --- an ad dropped because its material is already cached
    public static void reportDuplicate(AdInfoModel info) { event("ad_duplicate", buildEventParams(info)); }

    public static void recordDuplicate(AdInfoModel info) { reportDuplicate(info); }

    public static void reportSilentCache(AdInfoModel info) { reportDuplicate(info); }

    // --- rendered, shown, exposed
    public static void reportRender(AdInfoModel info) { event("ad_render", buildEventParams(info)); }

    public static void reportShow(AdInfoModel info) { event("ad_show", buildEventParams(info)); }

    public static void reportExposure(AdInfoModel info) { reportShow(info); }

    public static void reportExpose(AdInfoModel info) { reportShow(info); }

    public static void reportVideoStart(AdInfoModel info) { reportShow(info); }

    public static void reportAdShow(AdInfoModel info) { reportShow(info); }

    // --- clicks
    public static void reportClick(AdInfoModel info) { event("ad_click", buildEventParams(info)); }

    public static void reportAppClick(AdInfoModel info) { event("ad_app_click", buildEventParams(info)); }

    public static void reportDeepClick(AdInfoModel info) { reportAppClick(info); }

    public static void reportRewardClick(AdInfoModel info) { reportAppClick(info); }

    public static void reportInteractClick(AdInfoModel info) { reportAppClick(info); }

    // --- closed, and how long it showed
    public static void reportClose(AdInfoModel info) { event("ad_close", buildEventParams(info)); }

    public static void reportClosed(AdInfoModel info) { reportClose(info); }

    public static void reportAdClose(AdInfoModel info) { reportClose(info); }

    public static void reportVideoClose(AdInfoModel info) { reportClose(info); }

    public static void reportDismiss(AdInfoModel info) { reportClose(info); }

    public static void reportClose(AdInfoModel info, long shownMs) {
        reportShowDuration(info, shownMs);
        reportClose(info);
    }

    public static void reportShowDuration(AdInfoModel info, long shownMs) {
        Map<String, String> p = buildEventParams(info);
        p.put("duration", String.valueOf(shownMs));
        event("ad_show_duration", p);
    }

    public static void reportPlayDuration(AdInfoModel info, long shownMs) { reportShowDuration(info, shownMs); }

    public static void reportDuration(AdInfoModel info, long shownMs) { reportShowDuration(info, shownMs); }

    public static void reportStayTime(AdInfoModel info, long shownMs) { reportShowDuration(info, shownMs); }

    public static void reportVideoPause(AdInfoModel info, long positionMs) {
        Map<String, String> p = buildEventParams(info);
        p.put("position", String.valueOf(positionMs));
        event("ad_video_pause", p);
    }

    // --- video played to its end; reward; skip
    public static void reportVideoComplete(AdInfoModel info) { event("ad_video_complete", buildEventParams(info)); }

    public static void reportVideoEnd(AdInfoModel info) { reportVideoComplete(info); }

    public static void reportComplete(AdInfoModel info) { reportVideoComplete(info); }

    public static void reportReward(AdInfoModel info) { event("ad_reward_verify", buildEventParams(info)); }

    public static void reportRewardVerify(AdInfoModel info) { reportReward(info); }

    public static void reportSkip(AdInfoModel info) { event("ad_skip", buildEventParams(info)); }

    public static void reportTimeOver(AdInfoModel info) { event("ad_time_over", buildEventParams(info)); }

    // --- a show that did not happen
    public static void reportShowFail(AdInfoModel info, String reason) {
        Map<String, String> p = buildEventParams(info);
        p.put("reason", String.valueOf(reason));
        event("ad_show_fail", p);
    }

    public static void reportShowFailed(AdInfoModel info, String reason) { reportShowFail(info, reason); }

    public static void reportNoShow(AdInfoModel info, String reason) { reportShowFail(info, reason); }

    public static void reportAdShow(AdInfoModel info, String reason) { reportShowFail(info, reason); }

    public static void reportAdNull(AdInfoModel info, String reason) { reportShowFail(info, reason); }

    // --- cached ads given up
    public static void reportExpired(Object ad) { event("ad_expired", buildEventParams(infoOf(ad))); }

    public static void reportDiscard(UnionRewardVideoAd ad) { event("ad_discard", buildEventParams(infoOf(ad))); }

    // --- app downloads and installs
    public static void reportDownloadStart(AdInfoModel info) { event("ad_download_start", buildEventParams(info)); }

    public static void reportDownloadFinish(AdInfoModel info) { event("ad_download_finish", buildEventParams(info)); }

    public static void reportInstalled(AdInfoModel info) { event("ad_installed", buildEventParams(info)); }

    public static void reportInstall(AdInfoModel info) { reportInstalled(info); }

    public static void reportInstalled(String packageName) {
        Map<String, String> p = new HashMap<>();
        p.put("packageName", String.valueOf(packageName));
        event("ad_installed", p);
    }

    // --- a bidding result: event is "third_bidding_win" or "third_bidding_loss"
    public static void reportBiddingResult(String source, long slotId, AdInfoModel winner, Object other, String event) {
        Map<String, String> p = buildEventParams(winner);
        p.put("bidSource", source);
        p.put("bidSlotId", String.valueOf(slotId));
        AdInfoModel o = infoOf(other);
        if (o != null) {
            p.put("otherSource", String.valueOf(o.source));
            p.put("otherCpm", String.valueOf(o.cpm));
        }
        event(event, p);
    }

    public static void reportThirdBidding(String source, long slotId, AdInfoModel winner, Object other, String event) { reportBiddingResult(source, slotId, winner, other, event); }

    public static void reportBidding(String source, long slotId, AdInfoModel winner, Object other, String event) { reportBiddingResult(source, slotId, winner, other, event); }

    public static void reportBiddingEvent(String source, long slotId, AdInfoModel winner, Object other, String event) { reportBiddingResult(source, slotId, winner, other, event); }

    public static void reportBiddingError(String source, long slotId, String event, String msg) {
        Map<String, String> p = new HashMap<>();
        p.put("source", source);
        p.put("slotId", String.valueOf(slotId));
        p.put("event", event);
        p.put("msg", String.valueOf(msg));
        event("third_bidding_error", p);
    }

    public static void reportThirdBiddingError(String source, long slotId, String event, String msg) { reportBiddingError(source, slotId, event, msg); }

    public static void reportBiddingFailure(String source, long slotId, String event, String msg) { reportBiddingError(source, slotId, event, msg); }

    public static void reportBiddingEventError(String source, long slotId, String event, String msg) { reportBiddingError(source, slotId, event, msg); }
}
