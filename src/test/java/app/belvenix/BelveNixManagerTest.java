package app.belvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.sdk.UserApi;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.module.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class BelveNixManagerTest {
    private final List<String> states = new ArrayList<>();

    private static void switchOn(boolean on) {
        com.tencent.ysdk.shell.framework.g.a_2.a(Collections.singletonMap("YSDK_IMMERSIVE_ICON_SWITCH", on ? "1" : "0"));
    }

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "bnx-device-1");
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 500 && game.loginResult == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no login result", game.loginResult);
        // The module is built with the switch on, as a game that enables the immersive icon has it.
        switchOn(true);
        Reflect.on(ModuleManager.getInstance()).<Map<String, Object>>get("modules").remove("belveNix");
        BelveNixManager.getInstance().delegate = null;
    }

    @After
    public void tearDown() {
        switchOn(false);
        LocalBackend.stop();
    }

    private Intent waitForPage() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void aFeatureAskedBeforeTheListLoadsOpensOnceItArrivesAndClearsItsRedPoint() throws Exception {
        BelveNixManager.getInstance().regOnStateChangeListener((tag, state) -> states.add(tag + "=" + state));
        assertEquals("YSDK_1", BelveNixManager.getInstance().getIconVersion());
        UserApi.getInstance().localLogin();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("from", "test");
        BelveNixManager.getInstance().performFeature("news", extras);

        Intent page = waitForPage();
        assertNotNull("the feature page was not opened", page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("/h5/news", page.getData().getPath());
        assertEquals("test", page.getData().getQueryParameter("from"));
        assertEquals("com.huix.game", page.getData().getQueryParameter("pkg"));
        assertTrue(states.toString(), states.contains("news=false"));
    }
}
