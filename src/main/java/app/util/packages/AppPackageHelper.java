/*
 * Static lookups on the Android PackageManager: whether a package is installed, its version code
 * and version name, and the calling app's label. It also keeps a memoized copy of the app's own
 * package name. Every lookup swallows failures and returns a fallback instead of throwing: false,
 * 0 or an empty string.
 */
package app.util.packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppPackageHelper {
    /**
     * An empty string means not yet filled, and getCachedPackageName treats it as unset.
     */
    private static String cachedPackageName = "";

    public AppPackageHelper() {
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which lands in the catch
     * and leaves the result false; a null context also ends there.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        boolean installed = false;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(pkg, 0);
            installed = packageInfo != null;
        } catch (Exception e) {
        }

        return installed;
    }

    /**
     * Returns 0 when the package is missing or the lookup fails, so 0 cannot be told apart from a
     * real version code of 0.
     */
    public static int getVersionCode(Context context, String pkg) {
        int code = 0;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = null;
            if (manager != null) {
                packageInfo = manager.getPackageInfo(pkg, 0);
            }

            if (packageInfo != null) {
                code = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Reads the label of the calling app itself, not of an arbitrary package; any Throwable,
     * including a missing applicationInfo, yields an empty string.
     */
    public static String getAppLabel(Context context) {
        String appName = "";

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appName = pinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Throwable e) {
        }

        return appName;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        String versionName = "";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = null;
            if (manager != null) {
                packageInfo = manager.getPackageInfo(packageName, 0);
            }

            // A manifest without a version name leaves versionName null, so the result can be null
            // despite the empty-string default.
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
        }

        return versionName;
    }

    /**
     * The first call stores the context's package name, and later calls return it without touching
     * their context argument.
     */
    public static String getCachedPackageName(Context context) {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        } else {
            cachedPackageName = context.getPackageName();
            return cachedPackageName;
        }
    }
}
