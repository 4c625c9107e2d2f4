/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() { return true; }

    public boolean isCanUseLocation() { return true; }

    public String getDevImei() { return null; }

    public boolean isCanUsePhoneState() { return true; }

    public String getMacAddress() { return null; }

    public boolean isCanUseWifiState() { return true; }

    public String getDevOaid() { return null; }

    public boolean isCanUseAndroidId() { return true; }

    public String getAndroidId() { return null; }

    public boolean isCanUsePermissionRecordAudio() { return true; }
}
