package app.msgbox2;

import static app.login.platform.SignInSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.login.platform.SignInSdk;
import app.sdk.UserApi;

import backend.GuestRoutes;
import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.g.a_2;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxManagerTest {
    private final Map<String, String> msgLists = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons outlive a test here, and so does an earlier message box, which still hears logins
        SignInSdk.reset();
        Reflect.onClass(app.msgbox.MsgBoxManager.class).set("instance", null);
        UserApi.getInnerListeners().removeIf(listener -> listener.getClass().getName().startsWith("app.msgbox2."));
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "msgbox-device");
        // the back end's own answer, with the msg_list of each scene kept for the test
        LocalBackend.register("/msg/msg_push", request -> {
            msgLists.put(request.param("scene"), request.param("msg_list"));
            return backend.MsgBoxRoutes.msgPush(request);
        });
    }

    @After
    public void tearDown() {
        backend.MsgBoxRoutes.register();
        GuestRoutes.register();
        LocalBackend.stop();
    }

    /** Starts the game, signed in as a new guest with this open id. */
    public static ExampleActivity loginAs(String openId) throws InterruptedException {
        LocalBackend.register("/auth/guest_verify_login", request -> new JSONObject().put("ret", 0).put("flag", 0).put("msg", "success")
                .put("first", 1).put("openid", openId).put("openkey", "key-" + openId).put("pf", "guest-10000001")
                .put("pfKey", "pf-key").put("regChannel", request.param("channel")));
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        SignedInGame.awaitLogin(game);
        assertEquals(openId, game.loginResult.open_id);
        return game;
    }

    /** True when a text view in the game's window shows this text. */
    public static boolean shows(ExampleActivity game, String text) {
        return app.msgbox.MsgBoxManagerTest.find(game.getWindow().getDecorView(), TextView.class, text) != null;
    }

    @Test
    public void loginFetchesTheUsersMessagesShowsThemAndCountsThem() throws Exception {
        ExampleActivity game = loginAs("msgbox-user-1");
        String key = "YSDK MSGBOX" + game.loginResult.open_id;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ObjectStorage.getObject(key) != null);
        assertEquals("", msgLists.get("login"));
        assertTrue(shows(game, "Channel 10000001"));
        assertTrue(!shows(game, "Welcome"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shows(game, "Welcome"));

        Map counts = (Map) ObjectStorage.getObject(key);
        assertEquals(0, ((MsgItem) counts.get("login-newcomer")).getShowFrequency());
        assertEquals(2, ((MsgItem) counts.get("login-tips")).getShowFrequency());
    }

    @Test
    public void usedUpMessagesAreLeftOutAndExpiredCountsDropped() throws Exception {
        ExampleActivity game = loginAs("msgbox-user-2");
        String key = "YSDK MSGBOX" + game.loginResult.open_id;
        // what an earlier session of this user stored: one message used up, one expired
        HashMap<String, MsgItem> earlier = new HashMap<>();
        long now = System.currentTimeMillis() / 1000;
        for (String id : new String[] {"login-newcomer", "old-event"}) {
            MsgItem item = new MsgItem();
            item.setMessageId(id);
            item.setEndTime(id.equals("old-event") ? now - 60 : now + 3600);
            earlier.put(id, item);
        }
        ObjectStorage.putObject(key, earlier);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> shows(game, "Channel 10000001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("login-newcomer", msgLists.get("login"));
        assertTrue(!shows(game, "Welcome"));
        Map counts = (Map) ObjectStorage.getObject(key);
        assertEquals(2, counts.size());
        assertEquals(0, ((MsgItem) counts.get("login-newcomer")).getShowFrequency());
        assertNull(counts.get("old-event"));
    }

    @Test
    public void messagesAreIgnoredWhenTheBoxIsSwitchedOff() {
        a_2.a(Collections.singletonMap("YSDK_MSG_BOX_SWITCH", "0"));
        try {
            SignInSdk.start();
            MsgItem toast = new MsgItem();
            toast.setMessageType(3);
            toast.setText("Pay is not open");
            app.msgbox.MsgBoxManager.getInstance().showMsgBoxObj(toast);
            app.msgbox.MsgBoxManager.getInstance().showMsgBoxObj("{\"message_type\":3,\"text\":\"Server restarts\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(ShadowToast.showedToast("Pay is not open") || ShadowToast.showedToast("Server restarts"));
        } finally {
            a_2.a(Collections.singletonMap("YSDK_MSG_BOX_SWITCH", "1"));
            SignInSdk.reset();
            Reflect.onClass(app.msgbox.MsgBoxManager.class).set("instance", null);
        }
    }
}
