/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The stand-in's shared ad state: price and request id in the media extras, and the bid calls it got. */
public abstract class TTAd {
    protected final AdSlot slot;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    protected TTAppDownloadListener downloadListener;
    public Double winPrice;
    public Double lossPrice;
    public String lossReason;
    public String lossWinBidder;
    public Double price;

    protected TTAd(AdSlot slot) {
        this.slot = slot;
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
        mediaExtraInfo.put("price", adnet.SlotPrices.cents(slot == null ? null : slot.codeId));
    }

    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

    public Map<String, Object> getMediaExtraInfo() { return mediaExtraInfo; }

    public void setDownloadListener(TTAppDownloadListener listener) { downloadListener = listener; }

    public void win(Double price) { winPrice = price; }

    public void loss(Double price, String reason, String winBidder) {
        lossPrice = price;
        lossReason = reason;
        lossWinBidder = winBidder;
    }

    public void setPrice(Double price) { this.price = price; }
}
