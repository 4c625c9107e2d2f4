package com.g.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.provider.Settings;
import android.util.Base64;

import app.netinfo.DeviceInfo2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppReportEngineTest {

    @Test
    public void eventsGoToTheLogWithTheCallersDeviceAndUserFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "sls-device-1");
        AppReportEngine.initialize(app, new AppReportEngine.ReportBuilder().setProject("game-project")
                .setLogStore("events").setChannel("huawei").setSdkVersion("2.1").setUserInfo(new DeviceIdentity() {
                    @Override
                    public UserInfo getUser() {
                        return new UserInfo("u-1", "f", "1700000000", "y-1", true, "20");
                    }
                }));
        AppReportEngine.getInstance().reportEvent("level_up", Collections.singletonMap("level", "3"));
        AppReportEngine.getInstance().reportEventWithPriority("pay", null);

        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "log_data.dat").toPath());
        JSONObject first = new JSONObject(lines.get(0));
        assertEquals("level_up", first.getString("event_name"));
        assertEquals("3", first.getString("level"));
        assertEquals("events", first.getString("logstore"));
        assertEquals("huawei", first.getString("channel_name"));
        assertEquals("com.huix.game", first.getString("package_name"));
        assertEquals("2.1", first.getString("sdk_version"));
        assertEquals("u-1", first.getString("user_id"));
        assertEquals("true", first.getString("is_travel"));
        assertEquals("1.0.9", first.getString("report_sdk_ver"));
        assertEquals(DeviceInfo2.readAndroidId(app),
                new String(Base64.decode(first.getString("aid"), Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertNotEquals(first.getString("report_id"), first.getString("event_id"));
        JSONObject second = new JSONObject(lines.get(1));
        assertEquals("pay", second.getString("event_name"));
        assertEquals(1, second.getInt("flush"));
        assertEquals(first.getString("device_id"), second.getString("device_id"));
    }

    @Test
    public void channelComesFromTheApkSigningBlockElseNoSign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File plain = File.createTempFile("plain", ".apk");
        Files.write(plain.toPath(), zip());
        app.getApplicationInfo().sourceDir = plain.getPath();
        assertEquals("no_sign", ChannelSignUtils.getChannelSign(app));

        File signed = File.createTempFile("signed", ".apk");
        Files.write(signed.toPath(), withChannel(zip(), "{\"channel\":\"xiaomi\"}"));
        app.getApplicationInfo().sourceDir = signed.getPath();
        assertEquals("xiaomi", ChannelSignUtils.getChannelSign(app));
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Puts an APK Signing Block with the channel pair before the central directory. */
    private static byte[] withChannel(byte[] zip, String value) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        int cd = in.getInt(eocd + 16);
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + v.length + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + v.length).putInt(0x71777777).put(v).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        out.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return out.array();
    }
}
