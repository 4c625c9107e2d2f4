package a.a.a.a.c.s.f.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import a.a.a.a.c.s.f.userdb.QqUserDao;
import app.login.platform.SignInSdk;
import app.sdk.UserApi;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.c;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class QQUserModuleTest {
    private static final long DAY = 86400;

    @After
    public void tearDown() {
        SignInSdk.reset();
        SignInService.account = "player";
        LocalBackend.stop();
    }

    @Test
    public void gameSignsInTwoQqAccountsGetsEachRecordAndLogsOut() throws Exception {
        ExampleActivity game = SignedInGame.start("qq-device");
        Set<String> openIds = new HashSet<>();
        for (String account : new String[] {"alice", "bob"}) {
            SignInService.account = account;
            game.loginResult = null;
            UserApi.getInstance().login(ePlatform.QQ);
            UserLoginRet ret = SignedInGame.awaitLogin(game);
            assertEquals(0, ret.ret);
            assertEquals(ePlatform.QQ.val(), ret.platform);
            assertEquals(2, ret.token.size());
            assertEquals(ret.open_id, UserApi.getInstance().getLoginRecord().open_id);
            assertEquals(ret.open_id, QqUserDao.getLastUser().open_id);
            openIds.add(ret.open_id);
        }
        assertEquals(2, openIds.size());
        UserApi.getInstance().logout();
        assertEquals(1, UserApi.getInstance().getLoginRecord().ret);
        assertEquals("", QqUserDao.getLastUser().accessToken);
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
        UserApi.getInstance().login(ePlatform.QQ);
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
