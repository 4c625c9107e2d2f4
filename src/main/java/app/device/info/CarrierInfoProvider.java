/*
 * Returns whatever SystemInfoReader.getCarrier reports for the application context from
 * AppContextHolder; the handler arguments are ignored.
 */
package app.device.info;

import android.content.Context;

final class CarrierInfoProvider extends EventDispatcher.EventHandler {
    @Override
    public Object invoke(int resIntegerRef, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        SystemInfoReader reader = SystemInfoReader.from(context);
        return reader.getCarrier();
    }
}
