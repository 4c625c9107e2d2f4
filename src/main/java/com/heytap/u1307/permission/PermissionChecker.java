/*
 * Checks a permission in two stages, the Context permission check for a pid and uid, then the
 * matching app op noted for a package. checkPermission uses this process's own identity;
 * checkCallingPermission uses the current Binder caller's. Both funnel into
 * checkPermissionInternal, which fails fast at the first stage that refuses.
 */
package com.heytap.u1307.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

public class PermissionChecker {

    public static int checkPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        return checkPermissionInternal(context, permission, pid, uid, packageName);
    }


    /**
     * Only a call from this same process gets a package name. A cross-process caller gets an empty
     * string, and its package is then looked up from its uid below.
     */
    public static int checkCallingPermission(Context context, String permission) {
        String callingPackage;
        // Read on the calling thread, where Binder reports this process itself when no incoming
        // IPC is in progress.
        final int pid = Binder.getCallingPid();
        if(Binder.getCallingPid() == Process.myPid()) {
            callingPackage = context.getPackageName();
        } else {
            callingPackage = null;
        }
        if(callingPackage == null) {
            callingPackage = "";
        }
        return checkPermissionInternal(context, permission, pid, Binder.getCallingUid(), callingPackage);
    }

    /**
     * 返回0表示已授权，-1表示未授权，-2表示被AppOps拒绝
     */
    private static int checkPermissionInternal(Context context, String permission, int pid, int uid,
                                               String packageName) {
        if(context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }

        String op = AppOpsHelper.permissionToOp(permission);
        // Permissions without an app op are granted on the first check alone.
        if(op == null) {
            return 0;
        }

        if(packageName == null || packageName.isEmpty()) {
            // A uid shared by several packages resolves to the first one listed; a uid with no
            // packages counts as denied.
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if(packages == null || packages.length <= 0) {
                return -1;
            }

            packageName = packages[0];
        }

        int result = AppOpsHelper.noteProxyOp(context, op, packageName);
        // Any mode other than MODE_ALLOWED, including ignored or default, is reported as refused.
        if(result != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return 0;
    }
}
