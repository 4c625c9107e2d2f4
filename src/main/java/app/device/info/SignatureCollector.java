/*
 * Returns the encoded bytes of the first signing certificate in the running app's package info, or
 * null when none are listed; a failed package lookup propagates out of collect.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class SignatureCollector extends EventDispatcher.EventHandler {
    @Override
    public Object collect(int index, long requestId, String appKey, Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            return packageInfo.signatures[0].toByteArray();
        }
        return null;
    }
}
