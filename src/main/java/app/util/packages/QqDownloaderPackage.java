/*
 * Looks up the PackageInfo of one fixed package name and keeps it in a static field, so later
 * calls skip the PackageManager once it has been found.
 */
package app.util.packages;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.p.a_2;

public class QqDownloaderPackage {
    private static PackageInfo cachedInfo;

    public QqDownloaderPackage() {
    }
    public static PackageInfo getQqDownloaderPackageInfo() {
        if (null != cachedInfo) {
            return cachedInfo;
        } else {
            PackageManager packageManager = a_2.a(d.k().e());

            try {
                cachedInfo = packageManager.getPackageInfo("com.tencent.android.qqdownloader", 0);
                return cachedInfo;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
