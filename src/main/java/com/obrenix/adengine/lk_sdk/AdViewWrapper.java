/*
 * Wraps one ViewContext built from a Context and an AdViewCallback, forwarding lifecycle, layer,
 * mode, parameter, visibility, bitmap-source and view lookup or creation calls to it. Scale, width
 * and height are read straight from the context's fields. Variable reads and writes go through the
 * context's VariableStore and are skipped when that store is null. Text and image updates are
 * applied here by type-checking the given view, without involving the engine.
 */
package com.obrenix.adengine.lk_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.obrenix.adengine.lk_interfaces.AdBitmapSource;
import com.obrenix.adengine.lk_interfaces.AdTouchListener;
import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.ads.engine.variable.VariableStore;
import com.elbelix.engine.core.ViewContext;
import com.obrenix.adengine.lk_view.AdImageView;
import com.obrenix.adengine.lk_view.AdTextView;

/**
 * Thin facade over the engine context; almost every call is forwarded to the engine unchanged.
 */
public class AdViewWrapper {
    /**
     * Public and reassignable, and every method dereferences it without a null check, so replacing
     * it with null makes all calls throw.
     */
    public ViewContext engine;

    public float getScale() {
        return this.engine.scale;
    }

    public void refresh() {
        this.engine.refresh();
    }

    public AdViewWrapper(Context context, AdViewCallback adViewCallback) {
        this.engine = new ViewContext(context, adViewCallback);
    }

    /**
     * Returns null when the context has no variable store, so a null result does not by itself
     * mean the name is unset.
     */
    public String getVariable(String str) {
        VariableStore variables = this.engine.variables;
        if (variables != null) {
            return variables.getValue(str);
        }
        return null;
    }

    public void stop() {
        this.engine.stop();
    }

    public void setLayer(int i) {
        this.engine.setLayer(i);
    }

    public void setParam(String str, String str2) {
        this.engine.setParam(str, str2);
    }

    public View findView(String str) {
        return this.engine.findView(str);
    }

    public View createView(String str, AdTouchListener adTouchListener) {
        return this.engine.createView(str, adTouchListener);
    }

    public void start() {
        this.engine.start();
    }

    public void setMode(int i) {
        this.engine.setMode(i);
    }

    /**
     * A null view or one that is not an AdTextView is ignored silently, with no return value or
     * exception to signal the miss.
     */
    public void setTextOf(View view, String str) {
        if (view != null && (view instanceof AdTextView)) {
            ((AdTextView) view).showText(str);
        }
    }

    public void setImageOf(View view, String str, Bitmap bitmap) {
        if (view != null && (view instanceof AdImageView)) {
            ((AdImageView) view).setImage(str, bitmap);
        }
    }

    public void setBitmapSource(AdBitmapSource adBitmapSource) {
        this.engine.setBitmapSource(adBitmapSource);
    }

    /**
     * Writes are dropped without notice when the context has no variable store.
     */
    public void setVariable(String str, String str2) {
        VariableStore variables = this.engine.variables;
        if (variables != null) {
            variables.setValue(str, str2);
        }
    }

    public void setVisible(boolean z) {
        this.engine.setVisible(z);
    }

    public int getWidth() {
        return this.engine.width;
    }

    public int getHeight() {
        return this.engine.height;
    }
}
