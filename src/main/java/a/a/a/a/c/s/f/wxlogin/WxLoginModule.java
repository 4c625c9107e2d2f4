/*
 * Implements WX login as a module named "user_wx". Login requests are posted to a Handler on a
 * framework looper; it runs SignInService, turns the callback into a WxUserLoginRet, keeps that
 * record in memory and in the local user table, and reports it to the UserListener. Profile
 * queries go through the same handler and use the in-memory record or, failing that, the last
 * stored user. initialize must run before login or queryRelation, since both post to the handler
 * it creates. logout blanks the stored tokens and drops the in-memory record.
 */
package a.a.a.a.c.s.f.wxlogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import sdk.module.BaseModule;
import app.stat.LoginMode;
import app.login.platform.PlatformLogin;
import app.login.platform.ProfileRelation;
import a.a.a.a.c.s.f.wxlogin.db.WxUserTableModel;

import app.log.Logger2;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;

import org.json.JSONObject;

import signin.SignInService;

import java.util.HashMap;
import java.util.Map;

public class WxLoginModule extends BaseModule implements PlatformLogin {
    /**
     * Filled once by the static block: keys 2, 3 and 5 share one local-login entry, 6 to 8 a
     * launcher entry and 9 to 11 a timer entry, while 1 and 12 each have their own.
     */
    private static final Map<Integer, LoginConfig> loginConfigs = new HashMap<>();
    /**
     * The last accepted login in memory; it is null until notifyLogin accepts a WxUserLoginRet,
     * and logout sets it back to null.
     */
    private WxUserLoginRet loginRecord = null;
    private Handler queryHandler;
    private Handler loginHandler;
    private UserListener listener;

    static {
        loginConfigs.put(1, new LoginConfig("YSDK_User_Login_FirstLogin_WX", "1", LoginMode.Click));
        loginConfigs.put(12, new LoginConfig("YSDK_User_Login_FirstScanLogin_WX", "1", LoginMode.Default));
        loginConfigs.put(2, new LoginConfig("YSDK_User_Login_LocalLogin_WX", "2", LoginMode.Default));
        loginConfigs.put(3, new LoginConfig("YSDK_User_Login_LocalLogin_WX", "2", LoginMode.Default));
        loginConfigs.put(5, new LoginConfig("YSDK_User_Login_LocalLogin_WX", "2", LoginMode.Default));
        loginConfigs.put(6, new LoginConfig("YSDK_User_Login_LauncherLogin_WX", "4", LoginMode.Default));
        loginConfigs.put(7, new LoginConfig("YSDK_User_Login_LauncherLogin_WX", "4", LoginMode.Default));
        loginConfigs.put(8, new LoginConfig("YSDK_User_Login_LauncherLogin_WX", "4", LoginMode.Default));
        loginConfigs.put(9, new LoginConfig("YSDK_User_Login_TimerLogin_WX", "3", LoginMode.Default));
        loginConfigs.put(10, new LoginConfig("YSDK_User_Login_TimerLogin_WX", "3", LoginMode.Default));
        loginConfigs.put(11, new LoginConfig("YSDK_User_Login_TimerLogin_WX", "3", LoginMode.Default));
    }

    public WxLoginModule() {
        // The name ModuleManager lookups use; WxLoginManager fetches this module by "user_wx".
        this.name = "user_wx";
    }

    @Override
    public void initialize() {
        Logger2.d("YSDK_USER_WX", "WXUserModule init start");
        // 1: sign in through the WeChat sign-in service; 4: query the signed-in user's profile for
        // the listener in obj. Results go out on the user module's looper.
        this.loginHandler = new Handler(d.k().a(0), msg -> {
            if (msg.what == 1) {
                SignInService.login(SignInService.WX, d.k().q(), this::onSignIn);
            } else if (msg.what == 4) {
                queryRelationAsync((UserRelationListener) msg.obj);
            }
            return true;
        });
        // Both fields point at one handler, so login and query messages are processed one at a
        // time, in order, on the same looper.
        this.queryHandler = this.loginHandler;
    }

    /**
     * Callback of SignInService.login. A nonzero code sets ret 1 and flag to the code, and the
     * result only goes to the listener; nothing is stored. A zero code copies the tokens and makes
     * the expiries absolute seconds: with now at 1,000,000 and expires_in 7200, accessTokenExpire
     * becomes 1,007,200. notifyLogin then stores and reports the record. optString and optLong
     * yield "" or 0 for keys that are absent.
     */
    private void onSignIn(int code, String msg, JSONObject data) {
        WxUserLoginRet ret = new WxUserLoginRet();
        ret.msg = msg;
        if (code != 0) {
            ret.ret = 1;
            ret.flag = code;
            notifyListener(ret);
            return;
        }
        ret.ret = ret.flag = 0;
        ret.open_id = data.optString("openid");
        ret.accessToken = data.optString("access_token");
        ret.refreshToken = data.optString("refresh_token");
        long now = System.currentTimeMillis() / 1000;
        ret.accessTokenExpire = now + data.optLong("expires_in");
        ret.refreshTokenExpire = now + data.optLong("refresh_expires_in");
        notifyLogin(ret);
    }

    /** The record as the game sees it: the access token is token type 3, a cloud code type 6. */
    private UserLoginRet toUserLoginRet(WxUserLoginRet record) {
        UserLoginRet ret = new UserLoginRet(record);
        // Fixed at 2, the same value the WxUserLoginRet constructor sets.
        ret.platform = 2;
        UserToken token = new UserToken();
        token.type = 3;
        token.value = record.accessToken;
        token.expiration = record.accessTokenExpire;
        ret.token.add(token);
        // wxCode defaults to "", so the type-6 token is added only when something filled it in,
        // while the access-token entry is added even when that token is empty.
        if (!record.wxCode.isEmpty()) {
            UserToken code = new UserToken();
            code.type = 6;
            code.value = record.wxCode;
            ret.token.add(code);
        }
        return ret;
    }

    /**
     * With no listener set, results are dropped without notice, so setUserListener must come
     * before login.
     */
    private void notifyListener(WxUserLoginRet record) {
        if (this.listener != null) {
            this.listener.OnLoginNotify(toUserLoginRet(record));
        }
    }

    private void queryRelationAsync(UserRelationListener relationListener) {
        // Falls back to the table when no login has happened in this process. getLastUser returns
        // a blank record rather than null, so with nobody stored the request goes out with an
        // empty open_id and token.
        WxUserLoginRet record = this.loginRecord != null ? this.loginRecord : WxUserTableModel.getLastUser();
        SignInService.userInfo(SignInService.WX, d.k().q(), record.open_id, record.accessToken, (code, msg, data) ->
                ProfileRelation.notify(2, record.open_id, code, msg, data, relationListener, this.listener));
    }

    /**
     * 如果有回调请实现activity的onActivityResult接口，并调用该方法
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void setUserListener(UserListener listener) {
        // Replaces any earlier listener; only the latest one receives login results.
        Logger2.d("YSDK_DOCTOR", "WX OK-setUserListener");
        this.listener = listener;
    }

    @Override
    public WakeupRet parseWakeupIntent(Intent launchIntent) {
        return null;
    }

    @Override
    public void notifyLogin(UserLoginRet loginRecord) {
        // Any record that is not a WxUserLoginRet, null included, is refused: the listener gets
        // ret -1 and flag 3100, and nothing is stored.
        if (!(loginRecord instanceof WxUserLoginRet)) {
            Logger2.e("YSDK_CG_LOGIN", "userLoginRet type error");
            WxUserLoginRet failed = new WxUserLoginRet();
            failed.ret = -1;
            failed.flag = 3100;
            notifyListener(failed);
            return;
        }
        // Memory is updated first, then the table, and the listener is told last, so a listener
        // that calls getCurrentLoginRet already sees the new record.
        this.loginRecord = (WxUserLoginRet) loginRecord;
        WxUserTableModel.saveUser(this.loginRecord);
        notifyListener(this.loginRecord);
    }

    @Override
    public UserLoginRet getLastLoginRet() {
        Logger2.d("YSDK_USER_WX", "WX OK-getLoginRecord");
        // Reads the table on every call and ignores loginRecord. A user counts as signed in only
        // if both open_id and accessToken are nonempty; after logout the token is "", which gives
        // ret 1 and flag 3100.
        WxUserLoginRet record = WxUserTableModel.getLastUser();
        boolean signedIn = !record.open_id.isEmpty() && !record.accessToken.isEmpty();
        record.ret = signedIn ? 0 : 1;
        record.flag = signedIn ? 0 : 3100;
        return toUserLoginRet(record);
    }

    @Override
    public void logout() {
        Logger2.d("YSDK_USER_WX", "logout");
        // Blanks the tokens on every row instead of deleting rows, so open_id and nickname remain;
        // changeNum is the number of rows updated.
        int changeNum = WxUserTableModel.clearUserLoginRet();
        this.loginRecord = null;
        Logger2.d("logoutAsync userNum:" + changeNum);
    }

    /**
     * Posts message 1 to the login handler (created in initialize); the result reaches the user
     * listener.
     */
    @Override
    public void login() {
        Logger2.d("YSDK_DOCTOR", "WX OK-login");

        Message loginMsg = new Message();
        loginMsg.what = 1;
        // loginHandler is set only in initialize, so calling login before initialize throws a
        // NullPointerException.
        loginHandler.sendMessage(loginMsg);
    }

    /**
     * Hands the listener to the query handler as message 4.
     */
    @Override
    public void queryRelation(UserRelationListener userRelationListener) {
        Logger2.d("YSDK_USER_WX", "WX OK-queryUserInfo");
        // obtainMessage takes a pooled message already targeted at queryHandler.
        Message msg = queryHandler.obtainMessage(4);
        msg.obj = userRelationListener;
        queryHandler.sendMessage(msg);
    }

    @Override
    public UserLoginRet getCurrentLoginRet() {
        // Null before any login in this process and after logout; unlike getLastLoginRet, it does
        // not fall back to the table.
        return this.loginRecord != null ? toUserLoginRet(this.loginRecord) : null;
    }

    static class LoginConfig {
        public LoginConfig(String reportPrefix, String loginType, LoginMode loginMode) {
        }
    }
}
