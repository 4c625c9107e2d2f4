/*
 * Returns true only when the telephony service, looked up by a decoded name, exists and reports
 * its SIM as ready; a missing service gives false.
 */
package app.device.info;

import android.telephony.TelephonyManager;

final class SimStateCollector extends EventDispatcher.EventHandler {
    @Override
    public Object collect(int index, long requestId, String appKey, Object data) throws Throwable {
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getApplicationContext().getSystemService((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
        return Boolean.valueOf(telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
    }
}
