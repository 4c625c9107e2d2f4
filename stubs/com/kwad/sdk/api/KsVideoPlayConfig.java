/* Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.kwad.sdk.api;

public interface KsVideoPlayConfig {
    boolean isVideoSoundEnable();

    void setVideoSoundEnable(boolean enable);

    boolean isShowLandscape();

    void setShowLandscape(boolean landscape);

    boolean isSkipThirtySecond();

    void setSkipThirtySecond(boolean skip);

    String getShowScene();

    void setShowScene(String scene);
}
