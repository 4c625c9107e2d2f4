/*
 * Creates child views by name from a ViewContext, alongside prepare, reset and build calls.
 */
package com.obrenix.adengine.lk_sdk.interfaces;

import android.view.View;

import com.elbelix.engine.core.ViewContext;

public interface ViewFactory {
    void prepare();
    void reset();
    View createChildView(String str, ViewContext adConfig2);
    void build();
}
