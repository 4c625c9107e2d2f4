package cg.login.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import a.a.a.a.c.s.f.freelogin.CloudLoginManager;
import app.cg.login.debug.CgDebugDialog;
import app.cg.login.debug.CgInfoStore;
import app.cg.login.debug.CgInitInfo;
import app.cg.login.debug.OkhttpLoader;
import app.resource.ResourceUtils;
import sdk.module.ModuleManager;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The cloud host's events, as the cloud-game SDK hands them to the free-login module. */
@RunWith(RobolectricTestRunner.class)
public class CommandParserTest {
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        game = SignedInGame.start("cloud-device-2");
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private static String event(String type, JSONObject data, String traceId) throws Exception {
        String encoded = Base64.encodeToString(data.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        return new JSONObject().put("eventType", type).put("data", encoded).put("traceId", traceId).toString();
    }

    @Test
    public void initIsStoredOnceAndRepeatedUnknownOrBrokenEventsAreTheDefault() throws Exception {
        String init = event("CG_INIT_YSDK_EVENT",
                new JSONObject().put("guid", "guid-1").put("isDynamicLoadOkhttp", 1).put("loginMode", 5), "trace-1");
        Command command = new CommandParser().parse(init);
        assertTrue(command instanceof CgInitCommand);
        command.execute();
        CgInitInfo stored = CgInfoStore.loadInitInfo();
        assertEquals("guid-1", stored.getGuid());
        assertEquals(5, stored.getLoginMode());
        assertTrue(stored.isDynamicLoadOkhttp());

        assertSame(DefaultCommand.getInstance(), new CommandParser().parse(init));
        assertSame(DefaultCommand.getInstance(),
                new CommandParser().parse(event("PLATFORM_REMOTE_EVENT", new JSONObject(), "trace-2")));
        assertSame(DefaultCommand.getInstance(), new CommandParser().parse("not json"));
    }

    @Test
    public void cancelledWeChatAuthReachesTheGame() throws Exception {
        game.loginResult = null;
        new CommandParser().parse(event("AUTH_LOGIN_CANCEL_FAIL",
                new JSONObject().put("loginChannel", 1).put("loginState", 1), "trace-3")).execute();
        UserLoginRet ret = game.loginResult;
        assertNotNull(ret);
        assertEquals(2, ret.platform);
        assertEquals(2004, ret.ret);
        assertEquals(8005, ret.flag);
    }

    @Test
    public void debugViewShowsForAnAllowedGuidAndSendsAGameEvent() throws Exception {
        com.tencent.ysdk.shell.framework.g.a_2.a(
                Collections.singletonMap("YSDK_SHOW_CG_DEBUG_GUID_WHITE_LIST", "other,guid-2"));
        JSONObject info = new JSONObject().put("openid", "open-2").put("deviceId", "device-2");
        new CommandParser().parse(event("SHOW_CG_DEBUG_VIEW", info.put("guid", "guid-3"), "trace-4")).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        new CommandParser().parse(event("SHOW_CG_DEBUG_VIEW", info.put("guid", "guid-2"), "trace-5")).execute();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CgDebugDialog);
        assertTrue(dialog.isShowing());
        TextView openId = dialog.findViewById(ResourceUtils.getId("com_tencent_ysdk_open_id"));
        assertEquals("openId: open-2", openId.getText().toString());
        // OkHttp and Okio are on the classpath, so the loader finds them and loads nothing.
        TextView okhttp = dialog.findViewById(ResourceUtils.getId("com_tencent_game_okhttp"));
        assertEquals("okhttp: true", okhttp.getText().toString());
        assertEquals(103115, OkhttpLoader.prepareOkhttpIfNeed());

        dialog.findViewById(ResourceUtils.getId("com_tencent_send_msg_2_yyb")).performClick();
        CgSdk cgSdk = Reflect.on(ModuleManager.getInstance().getModule("user_free_login")).field("cgSdk").get();
        assertEquals("testGameEvent", cgSdk.getSentEvents().get(cgSdk.getSentEvents().size() - 1));
        CloudLoginManager.getInstance().sendGameEvent("from-game");
        assertEquals("from-game", cgSdk.getSentEvents().get(cgSdk.getSentEvents().size() - 1));
    }
}
