package app.login.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import a.a.a.a.c.s.f.guest.GuestUserManager;
import a.a.a.a.c.s.f.qq.QQLoginRet;
import a.a.a.a.c.s.f.qq.QQUserModuleHolder;
import a.a.a.a.c.s.f.userdb.UserDbHelper;
import a.a.a.a.c.s.f.wxlogin.WxLoginManager;
import a.a.a.a.c.s.f.wxlogin.db.WxUserDbHelper;
import app.sdk.UserApi;
import sdk.module.ModuleManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.joor.Reflect;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The game's side in the QQ / WeChat sign-in tests: starts the SDK with the example's manifest
 * (QQ_APPID and WX_APPID set, so user_qq and user_wx load) and keeps what the game is told.
 */
public class SignInSdk implements UserListener {
    public final List<UserLoginRet> logins = new CopyOnWriteArrayList<>();
    public final List<WakeupRet> wakeups = new CopyOnWriteArrayList<>();
    public final List<UserRelationRet> relations = new CopyOnWriteArrayList<>();

    public static SignInSdk start() {
        reset();
        YSDKApi.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        SignInSdk game = new SignInSdk();
        UserApi.getInstance().setUserListener(game);
        return game;
    }

    /** The SDK's singletons outlive a test in Robolectric's sandbox: drop them before and after. */
    public static void reset() {
        for (Class<?> c : new Class<?>[] {ModuleManager.class, UserApi.class, QQUserModuleHolder.class,
                WxLoginManager.class, GuestUserManager.class, UserDbHelper.class, WxUserDbHelper.class}) {
            Reflect.onClass(c).set("instance", null);
        }
    }

    /** A QQ record as the cloud hands it on, its tokens valid for the given seconds from now. */
    public static QQLoginRet qqRecord(String openId, long accessSeconds, long paySeconds) {
        long now = System.currentTimeMillis() / 1000;
        QQLoginRet ret = new QQLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.open_id = openId;
        ret.accessToken = "access-" + openId;
        ret.accessTokenExpire = now + accessSeconds;
        ret.payToken = "pay-" + openId;
        ret.payTokenExpire = now + paySeconds;
        return ret;
    }

    /** Runs the main looper (where answers arrive) until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await("no answer", done);
    }

    /** As await(done), failing with the given message when the condition never holds. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                Thread.sleep(20);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        logins.add(ret);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        wakeups.add(ret);
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        relations.add(ret);
    }
}
