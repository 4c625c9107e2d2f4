package com.huix.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import app.belvenix.BelveNixManager;
import app.login.platform.SignInSdk;

import backend.LocalBackend;

import com.tencent.ysdk.module.user.UserLoginRet;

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
        awaitLogin(game);
        return game;
    }

    /** Runs the main looper until the game is told a login result, and returns it. */
    public static UserLoginRet awaitLogin(ExampleActivity game) throws InterruptedException {
        SignInSdk.await("no login result", () -> game.loginResult != null);
        return game.loginResult;
    }

    /** Runs the main looper until the SDK starts an activity (a web page), and returns its Intent. */
    public static Intent awaitPage(String what) throws InterruptedException {
        Intent[] page = new Intent[1];
        SignInSdk.await(what, () -> page[0] != null
                || (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return page[0];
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
