package com.obrenix.adengine.lk_sdk.interfaces;

import android.view.View;

import com.obrenix.adengine.lk_sdk.AdConfig2;

/**
 * Prepares, resets and builds; creates child views by name against an engine config.
 */
public interface ViewFactory {
    void prepare();
    void reset();
    View createChildView(String str, AdConfig2 adConfig2);
    void build();
}
