/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

/** The stand-in's shared ad state: price, request id (llsid) and the bid calls it got. */
public abstract class KsAd {
    protected final KsScene scene;
    private int ecpm;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public long bidEcpm = -1;
    public long bidLowerEcpm = -1;
    public int exposureFailedCode = -1;
    public AdExposureFailedReason exposureFailedReason;
    /** The play config of the last show. */
    public KsVideoPlayConfig playConfig;

    private static long llsid = System.currentTimeMillis();

    protected KsAd(KsScene scene) {
        this.scene = scene;
        ecpm = adnet.SlotPrices.cents(scene == null ? null : String.valueOf(scene.getPosId()));
        mediaExtraInfo.put("llsid", ++llsid);
    }

    public int getECPM() { return ecpm; }

    public void setECPM(int ecpm) { this.ecpm = ecpm; }

    public int getInteractionType() { return 2; }

    public Map<String, Object> getMediaExtraInfo() { return mediaExtraInfo; }

    public boolean isAdEnable() { return true; }

    public void setBidEcpm(long bidEcpm, long lowerEcpm) {
        this.bidEcpm = bidEcpm;
        this.bidLowerEcpm = lowerEcpm;
    }

    public void setBidEcpm(int bidEcpm) { this.bidEcpm = bidEcpm; }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }
}
