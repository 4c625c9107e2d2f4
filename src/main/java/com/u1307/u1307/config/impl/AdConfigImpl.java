package com.u1307.u1307.config.impl;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.u1307.u1307.config.AdConfigSource;

/**
 * Fields are never assigned here, so every getter returns null.
 */
public class AdConfigImpl implements AdConfigSource<TTAdConfig> {
    private String slotId;
    private String appId;
    private String extra;
    private String appKey;


    @Override
    public String getSlotId() {
        return appKey;
    }

    @Override
    public String getAppId() {
        return slotId;
    }

    @Override
    public String getExtra() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return extra;
    }
}
