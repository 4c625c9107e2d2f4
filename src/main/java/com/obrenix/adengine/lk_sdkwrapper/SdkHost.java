package com.obrenix.adengine.lk_sdkwrapper;

import com.elbelix.engine.core.ViewContext;

/**
 * The owner of a bitmap manager: its bridge, the engine context, hears of loaded bitmaps.
 */
public interface SdkHost {
    ViewContext getSdkBridge();
}
