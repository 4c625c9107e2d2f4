package a.a.a.a.c.s.f.wxlogin;

import static org.junit.Assert.assertEquals;

import a.a.a.a.c.s.f.wxlogin.db.WxUserTableModel;
import app.login.platform.PlatformLogin;
import app.login.platform.SignInSdk;
import app.sdk.UserApi;
import sdk.module.ModuleManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WxLoginModuleTest {

    @After
    public void tearDown() {
        SignInSdk.reset();
    }


    private static PlatformLogin wx() {
        return (PlatformLogin) ModuleManager.getInstance().getModule("user_wx");
    }

    @Test
    public void loginSavesTheRecordTellsTheGameAndLogoutClearsIt() throws Exception {
        SignInSdk game = SignInSdk.start();
        wx().login();
        SignInSdk.await(() -> !game.logins.isEmpty());
        UserLoginRet ret = game.logins.get(0);
        assertEquals(0, ret.ret);
        assertEquals(2, ret.platform);
        assertEquals(3, ret.token.firstElement().type);
        assertEquals(ret.open_id, WxLoginManager.getInstance().getLastLoginRet().open_id);
        assertEquals(0, WxLoginManager.getInstance().getLastLoginRet().ret);

        wx().logout();
        assertEquals(3100, WxLoginManager.getInstance().getLastLoginRet().flag);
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
    public void userInfoGoesToTheCallerAndATokenTheServiceDidNotIssueIsRefused() throws Exception {
        SignInSdk game = SignInSdk.start();
        wx().login();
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
