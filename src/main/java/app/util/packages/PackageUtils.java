/*
 * Fetches a PackageInfo for a package name, returning null for a null or empty name, or when the
 * lookup throws, such as for a package that is not installed.
 */
package app.util.packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        PackageInfo packageInfo = null;

        if (pkg != null && !pkg.isEmpty()) {
            try {
                PackageManager packageManager = context.getPackageManager();

                packageInfo = packageManager.getPackageInfo(pkg, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return packageInfo;
    }
}
