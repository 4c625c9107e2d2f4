package app.login.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import a.a.a.a.c.s.f.qq.QQLoginRet;
import a.a.a.a.c.s.f.qq.QQUserModuleHolder;
import app.sdk.UserApi;
import sdk.module.ModuleManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.WakeupRet;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserModuleWakeupTest {

    @After
    public void tearDown() {
        SignInSdk.reset();
    }


    private static Intent qqLaunch(String openId) {
        return new Intent().putExtra("platform", "qq_m").putExtra("openid", openId)
                .putExtra("atoken", "access-" + openId).putExtra("ptoken", "pay-" + openId);
    }

    @Test
    public void qqLaunchIntentReachesTheGameAndKeepsTheQqRecord() throws Exception {
        SignInSdk game = SignInSdk.start();
        UserApi.getInstance().handleIntent(qqLaunch("launch-user"));
        SignInSdk.await(() -> !game.wakeups.isEmpty());
        WakeupRet wakeup = game.wakeups.get(0);
        assertEquals(1, wakeup.platform);
        assertEquals("launch-user", wakeup.open_id);
        assertEquals(3301, wakeup.flag);
        assertEquals(ePlatform.QQ, UserApi.getInstance().getStartPlatform());
        QQLoginRet record = (QQLoginRet) QQUserModuleHolder.getInstance().getLoginRecord();
        assertEquals("access-launch-user", record.accessToken);
        assertEquals(0, record.ret);
    }

    @Test
    public void switchingUserAfterAWakeupWithAnotherAccountSignsThatAccountIn() throws Exception {
        SignInSdk game = SignInSdk.start();
        QQUserModuleHolder.getInstance().loginWithCloudRecord(SignInSdk.qqRecord("me", 90 * 86400, 6 * 86400));
        SignInSdk.await(() -> !game.logins.isEmpty());
        UserApi.getInstance().handleIntent(qqLaunch("someone-else"));
        SignInSdk.await(() -> !game.wakeups.isEmpty());
        assertEquals(3303, game.wakeups.get(0).flag);
        assertTrue(UserApi.getInstance().switchUser(true));
        SignInSdk.await(() -> game.logins.size() == 2);
        assertEquals("someone-else", game.logins.get(1).open_id);
        assertEquals("someone-else", UserApi.getInstance().getLoginRecord().open_id);
    }

    @Test
    public void wakeupFlagTellsTheLaunchUserApartAResumeEndsTheWakeupActivityResultsGoToQq() throws Exception {
        SignInSdk game = SignInSdk.start();
        QQUserModuleHolder.getInstance().loginWithCloudRecord(SignInSdk.qqRecord("me", 90 * 86400, 6 * 86400));
        SignInSdk.await(() -> !game.logins.isEmpty());
        UserApi.getInstance().handleIntent(qqLaunch("me"));
        // A same-user wake-up is the login type until the game's next resume.
        Reflect user = Reflect.on(ModuleManager.getInstance().getModule("user"));
        assertEquals(103002, (int) user.get("loginType"));
        YSDKApi.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(103004, (int) user.get("loginType"));
        UserApi.getInstance().handleIntent(qqLaunch("someone-else"));
        SignInSdk.await(() -> game.wakeups.size() == 2);
        assertEquals(3302, game.wakeups.get(0).flag);
        assertEquals(3303, game.wakeups.get(1).flag);

        UserApi.getInstance().onActivityResult(11101, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowLog.getLogsForTag("YSDK_USER_QQ").stream()
                .anyMatch(log -> log.msg.equals("onActivityResult requestCode:11101")));
    }
}
