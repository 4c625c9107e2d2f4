/*
 * Reports no notch: the first call stores an empty NotchInfo, and every later call returns that
 * same instance, whatever the context.
 */
package app.sdk.core.common.util.device.notch.vendor;

import android.content.Context;

import notch.NotchInfo;
import notch.NotchProvider;

public class DefaultNotch implements NotchProvider {
    private NotchInfo notchInfo;

    @Override
    public NotchInfo getNotchInfo(Context context) {
        if (notchInfo != null) {
            return notchInfo;
        }
        return notchInfo = new NotchInfo();
    }
}
