/*
 * Control surface for an ad view: play, pause, stop and duration, URL loading, size, position,
 * scale, rotation and alpha setters, and access to its ViewContext.
 */
package com.obrenix.adengine.lk_sdk.interfaces;

import com.elbelix.engine.core.ViewContext;

public interface AdViewActions {
    void setAlpha(float f);
    void loadUrl(String str);
    void setScale(float f);
    void stop();
    void moveTo(float f, float f1);
    ViewContext getConfig();
    void setRotation(float f);
    void setWidth(float f);
    void setHeight(float f);
    void play();
    void setDuration(float f);
    void setPosition(float f, float f1);
    void pause();
    void setSize(float f, float f1);
}
