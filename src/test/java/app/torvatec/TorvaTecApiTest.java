package app.torvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.belvenix.BelveNixManager;
import app.sdk.UserApi;
import app.torvatec.data.TorvaTecData;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.module.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class TorvaTecApiTest {
    private final List<String> gifts = new ArrayList<>();

    private static void immersiveIcon(boolean on) {
        com.tencent.ysdk.shell.framework.g.a_2.a(Collections.singletonMap("YSDK_IMMERSIVE_ICON_SWITCH", on ? "1" : "0"));
    }

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "gift-device-1");
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 500 && game.loginResult == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no login result", game.loginResult);
        immersiveIcon(true);
        Reflect.on(ModuleManager.getInstance()).<Map<String, Object>>get("modules").remove("belveNix");
        Reflect.on(BelveNixManager.getInstance()).set("delegate", null);
    }

    @After
    public void tearDown() {
        immersiveIcon(false);
        LocalBackend.stop();
    }

    @Test
    public void aGiftReachesTheGameAndShowingItOpensTheGiftPage() throws Exception {
        TorvaTecApi api = TorvaTecApi.getInstance();
        api.regOnTorvaTecListener((type, ts, extra) -> gifts.add(type + "|" + ts + "|" + extra));
        api.setGameUID("role-42");
        assertEquals("role-42", TorvaTecHelper.getGameUID());

        TorvaTecData data = new TorvaTecData();
        data.giftType = "login";
        data.timestamp = 1700000000L;
        data.extraData = "{\"gift\":1}";
        TorvaTecHelper.sendTorvaTec(data);
        assertEquals(Collections.singletonList("login|1700000000|{\"gift\":1}"), gifts);
        assertTrue(api.checkTorvaTec());
        assertEquals("{\"gift\":1}", TorvaTecHelper.getExtraData());

        UserApi.getInstance().localLogin();
        api.showTorvaTecView();
        assertFalse(api.checkTorvaTec());
        Intent page = null;
        for (int i = 0; i < 500 && page == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the gift page was not opened", page);
        assertEquals("/h5/torvaTec", page.getData().getPath());
    }
}
