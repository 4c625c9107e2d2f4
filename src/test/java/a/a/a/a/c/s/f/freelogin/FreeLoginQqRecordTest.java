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

/** Modes 5 and 6: the launch info's QQ record (or its code) goes through the QQ module (loaded: QQ_APPID set) to the game. */
@RunWith(RobolectricTestRunner.class)
public class FreeLoginQqRecordTest {

    @After
    public void tearDown() {
        SignInSdk.reset();
        LocalBackend.stop();
    }

    /** Starts the SDK, hands it the launch info as the cloud does and returns what the game is told. */
    private static UserLoginRet launch(JSONObject info) throws Exception {
        SignInSdk game = SignInSdk.start();
        CloudLoginManager.getInstance().setLoginInfo(info.put("hostUserID", "host-user").put("loginChannel", 0).toString());
        CloudLoginManager.getInstance().setupCGLoginInfo();
        SignInSdk.await(() -> !game.logins.isEmpty());
        assertEquals(0, game.logins.get(0).ret);
        assertEquals(ePlatform.QQ.val(), game.logins.get(0).platform);
        return game.logins.get(0);
    }

    @Test
    public void modeFiveQqRecordReachesTheGame() throws Exception {
        UserLoginRet ret = launch(new JSONObject().put("hostAppid", "host-app").put("cloudUserID", "cloud-qq-1")
                .put("cloudToken", "token-1").put("cloudPayToken", "pay-1").put("loginMode", 5));
        assertEquals("cloud-qq-1", ret.open_id);
        assertEquals("token-1", ret.getAccessToken());
    }

    @Test
    public void modeSixQqCodeIsExchangedAtTheBackEndAndReachesTheGame() throws Exception {
        LocalBackend.start();
        UserLoginRet ret = launch(new JSONObject().put("cloudProxyCode", "proxy-1").put("loginMode", 6));
        assertEquals(32, ret.open_id.length());
    }
}
