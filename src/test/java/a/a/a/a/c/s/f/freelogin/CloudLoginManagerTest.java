package a.a.a.a.c.s.f.freelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudLoginManagerTest {
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        game = SignedInGame.start("cloud-device-1");
        game.loginResult = null;
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private static String launchInfo(int mode, int channel, String token) throws Exception {
        return new JSONObject().put("hostAppid", "host-app").put("hostUserID", "host-user")
                .put("cloudUserID", "cloud-user-1").put("cloudToken", token).put("cloudPayToken", "pay-1")
                .put("loginChannel", channel).put("cloudProxyCode", "proxy-1").put("loginMode", mode).toString();
    }

    private UserLoginRet launch(String info) throws InterruptedException {
        CloudLoginManager.getInstance().setLoginInfo(info);
        CloudLoginManager.getInstance().setupCGLoginInfo();
        return SignedInGame.awaitLogin(game);
    }

    @Test
    public void modeOneIsCheckedByTheBackEndAndReachesTheGame() throws Exception {
        CloudLoginManager cloud = CloudLoginManager.getInstance();
        cloud.setLoginInfo(launchInfo(1, 0, "cloud-token-1"));
        assertTrue(cloud.isCloudLaunchInfoValid());
        assertTrue(cloud.userCloudLoginRecord());
        cloud.setupCGLoginInfo();
        UserLoginRet ret = SignedInGame.awaitLogin(game);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.QQ.val(), ret.platform);
        assertEquals("cloud-user-1", ret.open_id);
        assertEquals("yybcloudgame-10000001-host-app", ret.pf);
        // The cloud token comes as the access token (type 1), the cloud pay token as type 2.
        assertEquals("cloud-token-1", ret.getTokenByType(1).value);
        assertEquals("pay-1", ret.getTokenByType(2).value);

        UserLoginRet copy = new UserLoginRet();
        assertEquals(ePlatform.QQ.val(), cloud.loginBeforeCheck(ePlatform.QQ, copy));
        assertEquals("cloud-user-1", copy.open_id);
    }

    @Test
    public void weChatModesOneFiveAndSixReachTheGameWithTheirTokenOrCode() throws Exception {
        UserLoginRet one = launch(launchInfo(1, 1, "cloud-token-1"));
        assertEquals(ePlatform.WX.val(), one.platform);
        assertEquals(ePlatform.WX, CloudLoginManager.getInstance().getLoginPlatformFormInfo());
        assertEquals("cloud-token-1", one.getTokenByType(3).value);
        assertEquals("2", BeaconReport.getInstance().getEvents().stream()
                .filter(e -> "YSDK_User_Login_LocalLogin_FREELOGIN".equals(e.code)).reduce((a, b) -> b).get()
                .params.get("platform"));

        game.loginResult = null;
        UserLoginRet five = launch(launchInfo(5, 1, "cloud-token-5"));
        assertEquals("cloud-user-1", five.open_id);
        assertEquals("cloud-token-5", five.getTokenByType(3).value);

        game.loginResult = null;
        UserLoginRet six = launch(launchInfo(6, 1, "t"));
        assertEquals(0, six.ret);
        assertEquals("proxy-1", six.getTokenByType(6).value);
    }

    @Test
    public void modeSevenIsCheckedLikeModeOneAndGivesABareSuccess() throws Exception {
        UserLoginRet ret = launch(launchInfo(7, 0, "cloud-token-1"));
        assertEquals(0, ret.ret);
        assertEquals("platform free login succ!", ret.msg);
        assertTrue(CloudLoginManager.getInstance().userCloudLoginRecord());
    }

    @Test
    public void refusalsAndInvalidLaunchInfoReachTheGameAsFailures() throws Exception {
        UserLoginRet refused = launch(launchInfo(1, 0, ""));
        assertEquals(-1, refused.ret);
        // The back end's code 1001 is the flag, which the user module reports as 3000.
        assertEquals(3000, refused.flag);
        assertEquals("no cloud user or token", refused.msg);

        game.loginResult = null;
        CloudLoginManager.getInstance().setLoginInfo("not json");
        assertFalse(CloudLoginManager.getInstance().isCloudLaunchInfoValid());
        CloudLoginManager.getInstance().setupCGLoginInfo();
        assertEquals("free login params invalid", SignedInGame.awaitLogin(game).msg);

        game.loginResult = null;
        assertEquals("not support this login mode 4", launch(launchInfo(4, 0, "t")).msg);
        assertFalse(CloudLoginManager.getInstance().isCloudLaunchInfoValid());

        // Mode 5 builds a QQ or WeChat record from the launch info; channel 2 is neither.
        game.loginResult = null;
        UserLoginRet none = launch(launchInfo(5, 2, "t"));
        assertEquals(-1, none.ret);
        assertEquals("no support this platform:" + ePlatform.None.pfStr(), none.msg);
    }
}
