/*
 * Keeps the app id, app key, slot id and extra string in private fields and returns each through
 * the matching AdConfigSource getter, with the interface typed to the ad SDK's TTAdConfig.
 */
package com.u1307.u1307.config.impl;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.u1307.u1307.config.AdConfigSource;

public class AdConfigImpl implements AdConfigSource<TTAdConfig> {
    private String appId;
    private String extra;
    private String appKey;
    private String slotId;


    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}
