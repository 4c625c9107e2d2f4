/*
 * Fixed KsVideoPlayConfig for the SDK: sound off, no landscape, no thirty-second skip and no show
 * scene.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsVideoPlayConfig;

public final class KsVideoPlayConfigImpl implements KsVideoPlayConfig {
    @Override
    public final boolean isVideoSoundEnable() {
        return false;
    }

    /**
     * Every setter ignores its value, so each getter keeps returning the same constant.
     */
    @Override
    public final void setVideoSoundEnable(boolean z) {

    }


    @Override
    public final boolean isShowLandscape() {
        return false;
    }

    @Override
    public final void setShowLandscape(boolean showLandscape) {

    }

    @Override
    public final boolean isSkipThirtySecond() {
        return false;
    }

    @Override
    public final void setSkipThirtySecond(boolean skipThirtySecond) {

    }

    @Override
    public final String getShowScene() {
        return null;
    }

    @Override
    public final void setShowScene(String showScene) {

    }

}
