package a.a.a.a.c.s.f.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import a.a.a.a.c.s.f.userdb.QqUserDao;
import app.login.platform.PlatformLogin;
import app.login.platform.SignInSdk;
import app.sdk.UserApi;
import sdk.module.ModuleManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.c;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQUserModuleTest {
    private static final long DAY = 86400;

    @After
    public void tearDown() {
        SignInSdk.reset();
    }

    @Test
    public void loginSavesTheRecordAndTellsTheGame() throws Exception {
        SignInSdk game = SignInSdk.start();
        ((PlatformLogin) ModuleManager.getInstance().getModule("user_qq")).login();
        SignInSdk.await(() -> !game.logins.isEmpty());
        UserLoginRet ret = game.logins.get(0);
        assertEquals(0, ret.ret);
        assertEquals(1, ret.platform);
        assertEquals(2, ret.token.size());
        assertEquals(ePlatform.QQ, UserApi.getInstance().getLoginPlatform());
        assertEquals(ret.open_id, QqUserDao.getLastUser().open_id);
    }

    @Test
    public void cloudRecordIsSavedThenTheGameIsTold() throws Exception {
        SignInSdk game = SignInSdk.start();
        QQUserModuleHolder.getInstance().loginWithCloudRecord(SignInSdk.qqRecord("cloud-user", 6 * DAY, 6 * DAY));
        SignInSdk.await(() -> !game.logins.isEmpty());
        assertEquals(0, game.logins.get(0).ret);
        assertEquals("cloud-user", game.logins.get(0).open_id);
        assertEquals("access-cloud-user", QqUserDao.getLastUser().accessToken);
    }

    @Test
    public void storedTokensCountUntilADayOrHalfADayBeforeTheyExpire() {
        SignInSdk.start();
        QQUserModuleHolder qq = QQUserModuleHolder.getInstance();
        qq.loginWithCloudRecord(SignInSdk.qqRecord("u", DAY + 60, DAY / 2 + 60));
        assertEquals(0, qq.getLastLoginRet().ret);
        qq.loginWithCloudRecord(SignInSdk.qqRecord("u", DAY - 60, 6 * DAY));
        assertEquals(101001, qq.getLastLoginRet().flag);
        qq.loginWithCloudRecord(SignInSdk.qqRecord("u", 90 * DAY, DAY / 2 - 60));
        UserLoginRet ret = qq.getLastLoginRet();
        assertEquals(1, ret.ret);
        assertEquals(101002, ret.flag);
    }

    @Test
    public void userInfoReachesTheGameAndTheFirstPersonIsCached() throws Exception {
        SignInSdk game = SignInSdk.start();
        ((PlatformLogin) ModuleManager.getInstance().getModule("user_qq")).login();
        SignInSdk.await(() -> !game.logins.isEmpty());
        UserApi.getInstance().queryUserInfo(ePlatform.QQ, null);
        SignInSdk.await(() -> !game.relations.isEmpty());
        UserRelationRet ret = game.relations.get(0);
        assertEquals(0, ret.ret);
        assertEquals("player", ret.persons.firstElement().nickName);
        assertEquals("player", c.a().a(game.logins.get(0).open_id));
        assertFalse(game.logins.get(0).open_id.isEmpty());
    }
}
