/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The stand-in's bid state of one ad: its price, request id and the win/loss calls it got. */
public class Bid {
    public int ecpm;
    public final Map<String, Object> extraInfo = new HashMap<>();
    public int winPrice = -1;
    public int lossPrice = -1;
    public int lossReason = -1;
    public String lossAdnId;

    public Bid() {
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public void loss(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
        lossAdnId = adnId;
    }

    public void loss(Map<String, Object> map) {
        Object p = map.get("winPrice");
        Object r = map.get("lossReason");
        loss(p instanceof Number ? ((Number) p).intValue() : -1, r instanceof Number ? ((Number) r).intValue() : -1,
                String.valueOf(map.get("adnId")));
    }

    public void win(Map<String, Object> map) {
        Object p = map.get("expectCostPrice");
        winPrice = p instanceof Number ? ((Number) p).intValue() : -1;
    }
}
