/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static boolean storage = true, readDeviceId = true, location = true, appList = true, deviceInfo = true;

    public static void setPermissionStorage(boolean b) { storage = b; }

    public static void setPermissionReadDeviceID(boolean b) { readDeviceId = b; }

    public static void setPermissionLocation(boolean b) { location = b; }

    public static void setPermissionAppList(boolean b) { appList = b; }

    public static void setPermissionDeviceInfo(boolean b) { deviceInfo = b; }
}
