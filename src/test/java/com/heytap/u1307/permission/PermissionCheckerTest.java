package com.heytap.u1307.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedDeniedAndRefusedByAppOps() {
        String perm = "android.permission.READ_EXTERNAL_STORAGE";
        shadowOf(app).denyPermissions(perm);
        assertEquals(-1, PermissionChecker.checkPermission(app, perm));

        shadowOf(app).grantPermissions(perm);
        assertEquals(0, PermissionChecker.checkPermission(app, perm));

        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.permissionToOp(perm), Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, PermissionChecker.checkPermission(app, perm));
    }
}
