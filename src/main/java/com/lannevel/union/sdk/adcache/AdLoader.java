package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdHelper;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.LiquidAdLoader;
import com.lannevel.union.sdk.adapter.OppoRewardVideoHelper;
import com.lannevel.union.sdk.adapter.PddRewardVideoAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.waterfall.AdChainCallback;

/**
 * Loads one waterfall layer (or a slot's own source): the slot takes its fields (its unit id as AdDropManager
 * resolves it), and its network loads it.
 */
final class AdLoader {
    private AdLoader() {
    }

    private static void apply(UnionAdSlot slot, AdTypeInfo info) {
        slot.setUnitId(AdDropManager.resolveDropUnitId(info.getUnitId()));
        slot.setPlacementId(info.getPlacementId());
        slot.setCpm(info.getCpm());
        slot.setRpm(info.getRpm());
        slot.setWf_sort(String.valueOf(info.getWf_sort()));
        slot.setValid_time(info.getValid_time());
        slot.setAppId(AdUnionTool.getAdTool().getAppId(info.getSource()));
        slot.setStartFetchTime(System.currentTimeMillis());
    }

    static void loadAd(UnionAdSlot slot, AdTypeInfo info, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                       AdChainCallback chain, boolean preload) {
        apply(slot, info);
        String source = String.valueOf(info.getSource());
        String origin = "wf";
        switch (source) {
            case "gdt": GdtAdLoader.loadFullScreenVideo(slot, listener, chain, origin, preload); break;
            case "ks": KsUnionAdapter.loadFullScreenVideoAd2(slot, listener, chain, origin, preload); break;
            case "ssp": BaiduSspAdManager.loadFullScreenVideoAd(slot, listener, chain, origin, preload); break;
            case "vv": VivoAdLoader.loadFullScreenVideo(slot, listener, chain, origin, preload); break;
            default: TtAdLoader.loadFullScreenVideo(slot, listener, chain, origin, preload); break;
        }
    }

    static void loadAd(UnionAdSlot slot, AdTypeInfo info, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                       AdChainCallback chain, boolean preload) {
        apply(slot, info);
        String source = String.valueOf(info.getSource());
        String origin = "wf";
        switch (source) {
            case "gdt": GdtAdLoader.loadRewardVideo(slot, listener, chain, origin, preload); break;
            case "ks": KsUnionAdapter.loadRewardVideoAd2(slot, listener, chain, origin, preload); break;
            case "ssp": BaiduSspAdManager.loadRewardVideoAd(slot, listener, chain, origin, preload); break;
            case "vv": VivoAdLoader.loadRewardVideo(slot, listener, chain, origin, preload); break;
            case "op": OppoRewardVideoHelper.loadRewardVideoAd(slot, listener, chain, origin, preload); break;
            case "hw": HuaweiAdHelper.loadRewardVideoAd(slot, listener, chain, origin, preload); break;
            case "pdd": PddRewardVideoAdapter.loadRewardVideo(slot, listener, chain, origin, preload); break;
            case "adx":
            case "ctest": LiquidAdLoader.loadRewardVideoAd3(slot, source, listener, chain, preload); break;
            default: TtAdLoader.loadRewardVideo(slot, listener, chain, origin, preload); break;
        }
    }
}
