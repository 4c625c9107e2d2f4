/*
 * Contract that the module registered as "belveNix" fulfils, so the manager and notifier can
 * forward icon version, feature, listener and red-point calls.
 */
package app.belvenix;

import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

import java.util.HashMap;

public interface BelveNixDelegate {
    String getIconVersion();
    void regOnStateChangeListener(OnStateChangeListener listener);
    void performFeature(String tag);
    void performFeature(String tag, HashMap extraData);
    void notifyStateChange(String tag, boolean status);
}
