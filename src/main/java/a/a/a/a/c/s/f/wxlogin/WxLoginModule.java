package a.a.a.a.c.s.f.wxlogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import sdk.module.BaseModule;
import app.stat.LoginMode;
import app.login.platform.PlatformLogin;
import a.a.a.a.c.s.f.wxlogin.db.WxUserTableModel;

import app.log.Logger2;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;

/**
 * Login module registered under the name "user_wx"; the name set in the constructor must match the
 * key WxLoginManager looks up.
 */
public class WxLoginModule extends BaseModule implements PlatformLogin {
    /**
     * Maps a login type code to a report prefix, a type string and a LoginMode; several codes
     * share one entry, e.g. 2, 3 and 5 all map to LocalLogin with type "2".
     */
    private static final Map<Integer, LoginConfig> loginConfigs = new HashMap<>();
    private WxUserLoginRet loginRecord = null;
    private Handler queryHandler;
    private Handler loginHandler;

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

    /**
     * The name must stay "user_wx" or WxLoginManager.getModule will not find this module.
     */
    public WxLoginModule() {
        this.name = "user_wx";
    }

    @Override
    public void initialize() {
        Logger2.d("YSDK_USER_WX", "WXUserModule init start");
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
        Logger2.d("YSDK_DOCTOR", "WX OK-setUserListener");
    }

    @Override
    public WakeupRet parseWakeupIntent(Intent launchIntent) {
        return null;
    }

    @Override
    public void notifyLogin(UserLoginRet loginRecord) {

    }

    @Override
    public UserLoginRet getLastLoginRet() {
        Logger2.d("YSDK_USER_WX", "WX OK-getLoginRecord");
        return null;
    }

    /**
     * Clears the stored tokens in every row of the table, then drops the in-memory record so
     * getCurrentLoginRet returns null.
     */
    @Override
    public void logout() {
        Logger2.d("YSDK_USER_WX", "logout");
        int changeNum = WxUserTableModel.clearUserLoginRet();
        this.loginRecord = null;
        Logger2.d("logoutAsync userNum:" + changeNum);
    }

    /**
     * Requires loginHandler to be set before calling; nothing in this class assigns it, so a null
     * handler throws here.
     */
    @Override
    public void login() {
        Logger2.d("YSDK_DOCTOR", "WX OK-login");

        Message loginMsg = new Message();
        loginMsg.what = 1;
        loginHandler.sendMessage(loginMsg);
    }

    /**
     * Hands the listener to the query handler as message 4; like login, queryHandler must already
     * be assigned.
     */
    @Override
    public void queryRelation(UserRelationListener userRelationListener) {
        Logger2.d("YSDK_USER_WX", "WX OK-queryUserInfo");
        Message msg = queryHandler.obtainMessage(4);
        msg.obj = userRelationListener;
        queryHandler.sendMessage(msg);
    }

    @Override
    public UserLoginRet getCurrentLoginRet() {
        return this.loginRecord;
    }

    static class LoginConfig {
        public LoginConfig(String reportPrefix, String loginType, LoginMode loginMode) {
        }
    }
}
