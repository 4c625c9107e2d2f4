package a.a.a.a.c.s.f.wxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import a.a.a.a.c.s.f.wxlogin.db.WxUserTableModel;
import app.login.platform.SignInSdk;
import app.sdk.UserApi;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class WxLoginModuleTest {

    @After
    public void tearDown() {
        SignInSdk.reset();
        SignInService.account = "player";
        LocalBackend.stop();
    }

    @Test
    public void gameSignsInTwoWeChatAccountsGetsEachRecordAndLogsOut() throws Exception {
        ExampleActivity game = SignedInGame.start("wx-device");
        Set<String> openIds = new HashSet<>();
        for (String account : new String[] {"alice", "bob"}) {
            SignInService.account = account;
            game.loginResult = null;
            UserApi.getInstance().login(ePlatform.WX);
            UserLoginRet ret = SignedInGame.awaitLogin(game);
            assertEquals(0, ret.ret);
            assertEquals(ePlatform.WX.val(), ret.platform);
            assertEquals(3, ret.token.firstElement().type);
            UserLoginRet record = UserApi.getInstance().getLoginRecord();
            assertEquals(ret.open_id, record.open_id);
            assertEquals(ret.getAccessToken(), record.getAccessToken());
            openIds.add(ret.open_id);
        }
        assertEquals(2, openIds.size());
        UserApi.getInstance().logout();
        assertEquals(3100, UserApi.getInstance().getLoginRecord().flag);
    }

    @Test
    public void cloudRecordIsSavedAndTheGameIsTold() throws Exception {
        SignInSdk game = SignInSdk.start();
        WxUserLoginRet cloud = new WxUserLoginRet();
        cloud.ret = 0;
        cloud.flag = 0;
        cloud.open_id = "cloud-wx-user";
        cloud.accessToken = "cloud-token";
        WxLoginManager.getInstance().loginWithCloudRecord(cloud);
        SignInSdk.await(() -> !game.logins.isEmpty());
        assertEquals("cloud-wx-user", game.logins.get(0).open_id);
        assertEquals("cloud-token", WxUserTableModel.getLastUser().accessToken);
    }

    @Test
    public void aCloudRecordWithoutAWeChatAppIdIsDroppedNotACrash() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("WX_APPID");
        SignInSdk game = SignInSdk.start();
        WxUserLoginRet cloud = new WxUserLoginRet();
        cloud.open_id = "cloud-wx-user";
        WxLoginManager.getInstance().loginWithCloudRecord(cloud);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.logins.isEmpty());
    }

    @Test
    public void userInfoGoesToTheCallerAndATokenTheServiceDidNotIssueIsRefused() throws Exception {
        SignInSdk game = SignInSdk.start();
        UserApi.getInstance().login(ePlatform.WX);
        SignInSdk.await(() -> !game.logins.isEmpty());
        List<UserRelationRet> answers = new CopyOnWriteArrayList<>();
        UserApi.getInstance().queryUserInfo(ePlatform.WX, answers::add);
        SignInSdk.await(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).ret);
        assertEquals(game.logins.get(0).open_id, answers.get(0).persons.firstElement().openId);

        WxUserLoginRet forged = new WxUserLoginRet();
        forged.open_id = game.logins.get(0).open_id;
        forged.accessToken = "forged";
        WxLoginManager.getInstance().loginWithCloudRecord(forged);
        UserApi.getInstance().queryUserInfo(ePlatform.WX, answers::add);
        SignInSdk.await(() -> answers.size() == 2);
        assertEquals(1, answers.get(1).ret);
        assertEquals(0, answers.get(1).persons.size());
    }
}
