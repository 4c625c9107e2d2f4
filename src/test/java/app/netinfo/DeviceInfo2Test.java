package app.netinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.log.FileUtils;
import app.util.ConfigStore;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfo2Test {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshCaches() {
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "modelCache", "");
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "androidIdCache", "");
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "deviceInfoCache", null);
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "deviceInfoInitialized", false);
        ConfigStore.remove("key_device_model");
        ConfigStore.remove("key_device_android_id");
    }

    @Test
    public void deviceIdsAreReadOnceAndKept() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, "android_id", "a1b2c3");
        assertTrue(DeviceInfo2.buildDeviceIdString(app).startsWith("android_id=a1b2c3;"));

        Settings.Secure.putString(resolver, "android_id", "other");
        assertEquals("a1b2c3", DeviceInfo2.readAndroidId(app));
        assertEquals("a1b2c3", ConfigStore.get("key_device_android_id", ""));

        try (FileWriter writer = new FileWriter(new File(FileUtils.getYsdkDir(app), ".aid"))) {
            writer.write("aid-7\n");
        }
        assertEquals("aid-7", DeviceInfo2.readAidFile(app));
    }

    @Test
    public void storedModelWinsAndDeviceInfoListsTheDevice() {
        ConfigStore.put("key_device_model", "Stored-1");
        assertEquals("Stored-1", DeviceInfo2.getModel());

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        String info = DeviceInfo2.buildDeviceInfo(app);
        assertTrue(info, info.startsWith("imei=&model=Stored-1&os=" + Build.VERSION.RELEASE + "&apilevel="
                + Build.VERSION.SDK_INT + "&network="));
        assertTrue(info, info.contains("&display=" + metrics.widthPixels + "*" + metrics.heightPixels
                + "&manu=" + Build.MANUFACTURER + "&wifi="));

        ConfigStore.remove("key_device_model");
        DeviceInfo2.initDeviceInfo(app);
        ConfigStore.put("key_device_model", "Later");
        assertEquals("Stored-1", DeviceInfo2.getModel());
    }
}
