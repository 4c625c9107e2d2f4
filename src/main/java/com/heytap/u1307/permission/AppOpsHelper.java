/*
 * Wraps AppOpsManager calls that exist only from API 23. Below that, permissionToOp gives null,
 * which lets PermissionChecker grant on the permission check alone, and noteProxyOp gives
 * MODE_IGNORED.
 */
package com.heytap.u1307.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

class AppOpsHelper {

    static String permissionToOp(String permission) {
        String result = null;
        if (Build.VERSION.SDK_INT >= 23) {
            result = AppOpsManager.permissionToOp(permission);
        }
        return result;
    }

    public static final int noteProxyOp(Context context, String op, String packageName) {
        int result = AppOpsManager.MODE_IGNORED;
        if (Build.VERSION.SDK_INT >= 23) {
            // The NoThrow variant returns a mode instead of throwing SecurityException.
            result = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
        }
        return result;
    }

}
