/*
 * Callbacks for load success or failure with a string, readiness, and string-tagged float
 * progress.
 */
package com.obrenix.adengine.lk_interfaces;

public interface AdStateListener {
    void onLoaded(String str);

    void onFailed(String str);

    void onReady();

    void onProgress(String str, float f);
}
