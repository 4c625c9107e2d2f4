/* Stand-in for the vivo mobilead SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
