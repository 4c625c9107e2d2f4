package app.util.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPackageHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedPackagesAreFoundWithTheirVersions() {
        assertFalse(AppPackageHelper.isPackageInstalled(app, "com.tencent.android.qqdownloader"));
        assertEquals(0, AppPackageHelper.getVersionCode(app, "com.tencent.android.qqdownloader"));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.android.qqdownloader";
        info.versionCode = 8012;
        info.versionName = "8.0.1";
        shadowOf(app.getPackageManager()).installPackage(info);

        assertTrue(AppPackageHelper.isPackageInstalled(app, "com.tencent.android.qqdownloader"));
        assertEquals(8012, AppPackageHelper.getVersionCode(app, "com.tencent.android.qqdownloader"));
        assertEquals("8.0.1", AppPackageHelper.getVersionName(app, "com.tencent.android.qqdownloader"));
    }

    @Test
    public void permissionsAreCheckedAllTogether() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        assertTrue(PermissionUtils.checkNetworkStatePermission(app));
        assertFalse(PermissionUtils.checkPhoneStatePermission(app));
        assertFalse(PermissionUtils.hasPermissions(app, "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE"));
    }
}
