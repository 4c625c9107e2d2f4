package a.a.a.a.c.s.f.freelogin;

import static org.junit.Assert.assertEquals;

import app.login.platform.SignInSdk;

import backend.LocalBackend;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Modes 5 and 6: the launch info's QQ record (or its code) goes through the QQ module (loaded: no QQ app id set) to the game. */
@RunWith(RobolectricTestRunner.class)
public class FreeLoginQqRecordTest {

    @After
    public void tearDown() {
        SignInSdk.reset();
        LocalBackend.stop();
    }

    @Test
    public void modeFiveQqRecordReachesTheGame() throws Exception {
        SignInSdk game = SignInSdk.start();
        CloudLoginManager.getInstance().setLoginInfo(new JSONObject().put("hostAppid", "host-app")
                .put("hostUserID", "host-user").put("cloudUserID", "cloud-qq-1").put("cloudToken", "token-1")
                .put("cloudPayToken", "pay-1").put("loginChannel", 0).put("loginMode", 5).toString());
        CloudLoginManager.getInstance().setupCGLoginInfo();
        SignInSdk.await(() -> !game.logins.isEmpty());

        UserLoginRet ret = game.logins.get(0);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.QQ.val(), ret.platform);
        assertEquals("cloud-qq-1", ret.open_id);
        assertEquals("token-1", ret.getAccessToken());
    }

    @Test
    public void modeSixQqCodeIsExchangedAtTheBackEndAndReachesTheGame() throws Exception {
        LocalBackend.start();
        SignInSdk game = SignInSdk.start();
        CloudLoginManager.getInstance().setLoginInfo(new JSONObject().put("hostUserID", "host-user")
                .put("cloudProxyCode", "proxy-1").put("loginChannel", 0).put("loginMode", 6).toString());
        CloudLoginManager.getInstance().setupCGLoginInfo();
        SignInSdk.await(() -> !game.logins.isEmpty());

        UserLoginRet ret = game.logins.get(0);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.QQ.val(), ret.platform);
        assertEquals(32, ret.open_id.length());
    }
}
