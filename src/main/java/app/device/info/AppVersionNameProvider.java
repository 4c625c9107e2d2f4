/*
 * Returns the versionName of the app's own package from PackageManager and ignores all handler
 * arguments.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

final class AppVersionNameProvider extends EventDispatcher.EventHandler {
    @Override
    public Object invoke(int resIntegerRef, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        Context ctx = AppContextHolder.getInstance().getContext();
        String versionName = "";
        // Any failure, including a missing package, leaves the empty string; versionName itself
        // can still be null when the manifest sets none.
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Throwable ignored) {
        }
        return versionName;
    }
}
