/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {
    public boolean canUsePhoneState() { return true; }

    public String getImei() { return null; }

    public boolean canReadLocation() { return true; }

    public List<String> getInstalledPackages() { return null; }

    public String getOaid() { return null; }

    public boolean canUseOaid() { return true; }

    public boolean canUseMacAddress() { return true; }

    public boolean canReadInstalledPackages() { return true; }

    public String getAndroidId() { return null; }

    public String getMacAddress() { return null; }
}
