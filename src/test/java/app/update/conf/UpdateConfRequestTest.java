package app.update.conf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ConfigRoutes;
import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.k;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfRequestTest {

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    @Test
    public void updateConfNamingAPayloadDownloadsDecryptsAndHandsItToTheLoader() throws Exception {
        LocalBackend.start();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        byte[] payload = new byte[3000];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) (i % 251);
        }
        ConfigRoutes.setPayload(d.k().n(), payload);

        SwitchRequest params = new SwitchRequest();
        params.appId = d.k().n();
        params.sdkVersion = d.k().p();
        List<Object> answers = new ArrayList<>();
        k.a().a(new UpdateConfRequest(params, answers::add));
        for (int i = 0; i < 500 && HadesManager.getInstance().getLoadedPath() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SwitchResponse response = (SwitchResponse) answers.get(0);
        assertEquals(0, response.a_5);
        String path = HadesManager.getInstance().getLoadedPath();
        assertNotNull("nothing handed to the loader", path);
        assertEquals(response.dexInfo.contains(HadesManager.getInstance().getLoadedKey()), true);
        assertArrayEquals(payload, Files.readAllBytes(new File(path).toPath()));
        // The native library is absent: the code's own message stays.
        assertEquals("so加载异常，缺少libhadeslib.so文件", ShadowToast.getTextOfLatestToast());
    }
}
