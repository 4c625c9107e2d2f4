// Stand-in for the OPPO instant-router SDK (not served by any registry): the version code of the app that hosts the router.
package com.oplus.instant.router.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersion {

    /** Here the router lives in the calling app itself; -1 when its package can't be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
