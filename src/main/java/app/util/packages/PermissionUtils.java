/*
 * Checks whether the running app or its caller holds given Android permissions, with shortcuts for
 * phone state, network state and storage. Every check goes through hasPermissions, which needs
 * each named permission granted.
 */
package app.util.packages;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class PermissionUtils {
    public PermissionUtils() {
    }

    public static boolean checkPhoneStatePermission(Context context) {
        return hasPermissions(context, "android.permission.READ_PHONE_STATE");
    }

    public static boolean checkNetworkStatePermission(Context context) {
        if (context == null) {
            return false;
        } else {
            return hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE");
        }
    }

    /**
     * Only API 16 to 28 asks the system; e.g. SDK 28 checks both read and write, while SDK 30 or
     * SDK 15 returns true at once.
     */
    public static boolean checkStoragePermission(Context context) {
        if (context == null) {
            return false;
        } else {
            // Storage permissions are only checked on API levels 16 to 28
            return Build.VERSION.SDK_INT < 16 ? true : (Build.VERSION.SDK_INT < 29 ? hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE") : true);
        }
    }

    /**
     * Returns false for a null or empty list, so a call with no names never grants; it stops at
     * the first empty name or denied permission.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null && permissions.length != 0) {
            String[] permissionArray = permissions;
            int count = permissions.length;

            for(int index = 0; index < count; ++index) {
                String permission = permissionArray[index];
                if (TextUtils.isEmpty(permission)) {
                    return false;
                }

                int res = context.checkCallingOrSelfPermission(permission);
                // 0 is PackageManager.PERMISSION_GRANTED; any other result, such as -1 for denied,
                // fails the whole check.
                if (res != 0) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
