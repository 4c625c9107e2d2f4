/*
 * Receives pause and destroy notifications; no resume callback is declared.
 */
package com.obrenix.adengine.lk_sdk.interfaces;

public interface LifecycleListener {
    void onDestroy();
    void onPause();
}
