/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }
}
