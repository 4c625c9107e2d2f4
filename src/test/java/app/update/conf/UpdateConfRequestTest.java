package app.update.conf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ConfigRoutes;
import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.tencent.ysdk.hadeslib.HadesManager;

import app.hades.HadesBridge;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfRequestTest {

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    @Test
    public void theStartsUpdateConfigNamingAPayloadDownloadsDecryptsAndHandsItToTheLoader() throws Exception {
        LocalBackend.start();
        byte[] payload = new byte[3000];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (i % 251);
        }
        // The example's manifest names the app 1000000001; the SDK's start asks for its update config.
        ConfigRoutes.setPayload("1000000001", payload);
        // An earlier test in this sandbox may have run the loader's one-time start already.
        Reflect.onClass(HadesBridge.class).set("loaded", false);
        Robolectric.buildActivity(ExampleActivity.class).setup();
        for (int i = 0; i < 500 && HadesManager.getInstance().getLoadedPath() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String path = HadesManager.getInstance().getLoadedPath();
        assertNotNull("nothing handed to the loader", path);
        assertEquals(32, HadesManager.getInstance().getLoadedKey().length());
        assertArrayEquals(payload, Files.readAllBytes(new File(path).toPath()));
        // The native library is absent: the code's own message stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("so加载异常，缺少libhadeslib.so文件"));
    }
}
