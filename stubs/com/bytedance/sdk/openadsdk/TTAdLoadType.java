/* Stand-in for the Pangle (CSJ) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { LOAD, PRELOAD }
