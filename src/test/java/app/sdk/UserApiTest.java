package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import app.login.platform.SignInSdk;
import app.login.platform.UserModule;

import backend.GuestRoutes;
import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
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

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device-1");
    }

    @After
    public void tearDown() {
        SignInSdk.reset();
        GuestRoutes.register();
        LocalBackend.stop();
    }

    private static UserLoginRet startGameAndWait() throws InterruptedException {
        return SignedInGame.awaitLogin(Robolectric.buildActivity(ExampleActivity.class).setup().get());
    }

    @Test
    public void guestLoginThenLogoutThroughTheExample() throws Exception {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        UserLoginRet ret = SignedInGame.awaitLogin(game);
        assertEquals(0, ret.ret);
        assertEquals(0, ret.flag);
        assertEquals(7, ret.platform);
        assertFalse(ret.open_id.isEmpty());
        assertEquals(ret.open_id, UserApi.getInstance().getLoginRecord().open_id);
        assertEquals("guest-10000001", UserApi.getInstance().getLoginRecord().pf);

        // An added inner listener (once only) hears each login result and the logout.
        final List<UserLoginRet> inner = new ArrayList<>();
        LoginNotifyListener listener = inner::add;
        assertTrue(UserApi.addInnerListener(listener));
        assertFalse(UserApi.addInnerListener(listener));

        // A local login sends the stored guest again: same open id, no longer a first login.
        game.loginResult = null;
        UserApi.getInstance().localLogin();
        UserLoginRet again = SignedInGame.awaitLogin(game);
        assertEquals(ret.open_id, again.open_id);
        assertEquals(0, again.getUserType());
        assertEquals(again.open_id, inner.get(0).open_id);

        UserApi.getInstance().logout();
        assertEquals(1, inner.get(1).ret);
        assertEquals(3100, inner.get(1).flag);
        assertEquals("", UserApi.getInstance().getLoginRecord().pf);
    }

    private static long loginRequests() {
        return BeaconReport.getInstance().getEvents().stream()
                .filter(e -> "YSDK_User_Login_Request".equals(e.code)).count();
    }

    @Test
    public void autoLoginFollowsItsSwitchAndSwitchingUserSendsTheStoredGuestAgain() throws Exception {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        UserLoginRet first = SignedInGame.awaitLogin(game);
        long sent = loginRequests();
        com.tencent.ysdk.shell.framework.g.a_2.a(Collections.singletonMap("YSDK_AUTO_LOGIN_SWITCH", "0"));
        UserApi.getInstance().autoLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, loginRequests());

        com.tencent.ysdk.shell.framework.g.a_2.a(Collections.singletonMap("YSDK_AUTO_LOGIN_SWITCH", "1"));
        game.loginResult = null;
        UserApi.getInstance().autoLogin();
        assertEquals(first.open_id, SignedInGame.awaitLogin(game).open_id);

        game.loginResult = null;
        assertTrue(UserApi.getInstance().switchUser(false));
        assertEquals(first.open_id, SignedInGame.awaitLogin(game).open_id);
    }

    @Test
    public void afterARestartAutoLoginSignsTheStoredGuestIn() throws Exception {
        UserLoginRet first = startGameAndWait();
        SignInSdk game = SignInSdk.start();
        UserApi.getInstance().autoLogin();
        SignInSdk.await(() -> !game.logins.isEmpty());
        assertEquals(0, game.logins.get(0).ret);
        assertEquals(first.open_id, game.logins.get(0).open_id);
    }

    @Test
    public void failedGuestReplyReachesTheListenerAsAnUnknownFlag() throws Exception {
        LocalBackend.register("/auth/guest_verify_login", request -> new JSONObject()
                .put("ret", 1).put("flag", 1002).put("msg", "refused " + request.param("deviceid")));
        UserLoginRet ret = startGameAndWait();
        assertEquals(1, ret.ret);
        assertEquals(3000, ret.flag);
        assertEquals(1002, ret.errorCode);
        assertEquals("refused test-device-1", ret.msg);
        // The login report goes out as a failure with the guest flag and the server's code.
        BeaconEvent report = BeaconReport.getInstance().getEvents().stream()
                .filter(e -> "YSDK_User_Login_Failure".equals(e.code)).reduce((a, b) -> b).get();
        assertEquals("100105", report.params.get("loginErrorCode"));
        assertEquals("1002", report.params.get("loginResponseErrorCode"));
    }

    @Test
    public void recordWithoutAGuestLoginIsAFailure() {
        UserLoginRet record = new UserModule().getLoginRecord();
        assertEquals(1, record.ret);
        assertEquals(3100, record.flag);
    }
}
