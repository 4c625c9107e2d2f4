package com.huix.game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import app.belvenix.BelveNixManager;

import backend.LocalBackend;

import org.joor.Reflect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import sdk.module.ModuleManager;

/** Test helper: the example game started against the local back end, signed in as a guest. */
public final class SignedInGame {
    private SignedInGame() {
    }

    public static ExampleActivity start(String deviceId) throws Exception {
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 500 && game.loginResult == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no login result", game.loginResult);
        return game;
    }

    /**
     * Sets the immersive icon switch and drops a module built earlier, as a game's module is built
     * with the switch it sets.
     */
    public static void immersiveIcon(boolean on) {
        com.tencent.ysdk.shell.framework.g.a_2.a(Collections.singletonMap("YSDK_IMMERSIVE_ICON_SWITCH", on ? "1" : "0"));
        Reflect.on(ModuleManager.getInstance()).<Map<String, Object>>get("modules").remove("belveNix");
        Reflect.on(BelveNixManager.getInstance()).set("delegate", null);
    }
}
