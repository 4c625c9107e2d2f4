package com.heytap.clientid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientIdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ClientIdManager freshManager() throws Exception {
        Constructor<ClientIdManager> c = ClientIdManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private File mcsDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ".mcs");
        dir.mkdirs();
        return dir;
    }

    @Test
    public void idMapGeneratesALocalIdAndStoresItInPrefsAndTheIniFile() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File ini = new File(mcsDir(), "e3c9997fed83a974.ini");
        ini.delete();
        ClientIdPrefs.saveClientId(app, "");

        Map<String, String> ids = freshManager().getIdMap(app);

        // No system id can be read on this API level, so the client id stays empty.
        assertEquals("", ids.get("clientId"));
        String localId = ids.get("localId");
        assertTrue(localId, localId.matches("G0[0-9a-f]{27}"));
        assertEquals(localId, ClientIdPrefs.getClientId(app));
        assertEquals(localId, IdIoUtil.readObfuscatedFile(ini));
        assertNotEquals(localId, new String(Files.readAllBytes(ini.toPath())));
        // Another instance finds the stored id instead of making a new one.
        assertEquals(localId, freshManager().getIdMap(app).get("localId"));
    }

    @Test
    public void obfuscatedFileRoundTripsAndIsBase64WithItsFirstHalfXoredByIndex() throws Exception {
        File f = new File(mcsDir(), "roundtrip.ini");
        String id = "G0123456789abcdef0123456789a";
        assertTrue(IdIoUtil.writeObfuscatedFile(id.getBytes(), f));
        byte[] raw = Files.readAllBytes(f.toPath());
        for (int i = 0; i < raw.length / 2; i++) {
            raw[i] = (byte) (raw[i] ^ i);
        }
        assertEquals(id, new String(android.util.Base64.decode(raw, 0)));
        assertEquals(id, IdIoUtil.readObfuscatedFile(f));
    }

    @Test
    public void prefsValueIsUsedOnlyWhenItIsAValidId() throws Exception {
        // Without storage permission only the preferences are read.
        shadowOf(app).denyPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ClientIdPrefs.saveClientId(app, "G0storedstoredstoredstored123");
        assertEquals("G0storedstoredstoredstored123", freshManager().getIdMap(app).get("localId"));

        ClientIdPrefs.saveClientId(app, "unknown");
        String generated = freshManager().getIdMap(app).get("localId");
        assertTrue(generated, generated.startsWith("G0") && generated.length() == 29);
    }

    @Test
    public void restrictedTvDevicesGetNoId() throws Exception {
        org.robolectric.shadows.ShadowBuild.setBrand(IdIoUtil.decodeBase64Utf8("T1BQTw=="));
        shadowOf((android.app.UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals("", freshManager().refreshClientId(app));
    }
}
