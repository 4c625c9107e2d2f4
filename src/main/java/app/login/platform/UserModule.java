/*
 * Routes login, wake-up and relation results from the guest, QQ, WX and cloud login managers to
 * the game. initialize creates a handler and registers one UserListenerAdapter with all four
 * managers, so it must run before any result arrives. Results are normalized by the map*Flag
 * methods and posted to that handler as messages 1, 2 and 3. The notify*Async methods deliver them
 * to the game's UserListener or, without one, to the native bridge. Login results also reach
 * UserApi's inner listeners at once. loginPlatform is set by login results and guest logins, and
 * loginType is set from launch intents by handleIntent and consumed by onResume.
 */
package app.login.platform;

import app.log.Logger2;
import a.a.a.a.c.s.f.freelogin.CloudLoginManager;
import a.a.a.a.c.s.f.guest.GuestUserManager;
import a.a.a.a.c.s.f.qq.QQLoginRet;
import a.a.a.a.c.s.f.qq.QQUserModuleHolder;
import a.a.a.a.c.s.f.wxlogin.WxLoginManager;
import app.sdk.LoginNotifyListener;
import app.sdk.NativeListenerBridge;
import app.sdk.UserApi;
import app.sdk.UserDelegate;
import app.util.StringUtil;
import sdk.module.BaseModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.c;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.m.b;
import com.tencent.ysdk.shell.framework.n.a_2;

import java.util.Iterator;

public class UserModule extends BaseModule implements UserDelegate {
    /**
     * Holds the game's listener. While it is null, results go to NativeListenerBridge and
     * auto-login does not start.
     */
    private UserListener userListener = null;
    /**
     * Created in initialize. Every dispatch* method posts to it, so none of them may run before
     * initialize.
     */
    private Handler handler = null;
    // 当前登录平台
    private ePlatform loginPlatform = ePlatform.None;
    // 命中 intent 的平台
    private ePlatform intentPlatform = ePlatform.None;
    // 默认启动平台
    private ePlatform defaultPlatform = null;
    // 当前登录类型
    private int loginType = 103001;
    /**
     * Becomes true only after YSDKApi.autoLogin was called, so auto-login fires at most once per
     * module.
     */
    private boolean autoLoginDone = false;

    /**
     * Delivers queued results on the looper it was given. Message 1 carries a UserLoginRet, 2 a
     * WakeupRet and 3 a UserRelationRet; any other code is ignored.
     */
    protected class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserLoginRet loginRet = (UserLoginRet) msg.obj;
                    UserModule.this.notifyLoginAsync(loginRet);
                    break;
                case 2:
                    WakeupRet wakeupRet = (WakeupRet) msg.obj;
                    UserModule.this.notifyWakeupAsync(wakeupRet);
                    break;
                case 3:
                    UserRelationRet relationRet = (UserRelationRet) msg.obj;
                    UserModule.this.notifyRelationAsync(relationRet);
                    break;
            }
        }
    }

    /**
     * One instance is registered with all four login managers in initialize, so every login source
     * passes through the same normalization before dispatch.
     */
    protected class UserListenerAdapter implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet loginRet) {
            // The flag is mapped before the check below, so only a raw 0 reaches the guest branch.
            // For example, a raw 3102 becomes 3000 and skips it.
            loginRet.flag = UserModule.this.mapLoginFlag(loginRet.flag);

            if (loginRet.flag == 0) {
                // Set here, but dispatchLoginRet below replaces it with the platform named in
                // loginRet whenever loginRet is not null.
                UserModule.this.loginPlatform = ePlatform.Guest;
                // The game-time report runs from the login on (a new login starts it again).
                b.a().a(new DurationReporter());
            }

            b.a().b("YSDKAutoLogin");

            UserModule.this.dispatchLoginRet(loginRet);
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            // Normalized in place on the result object before it is queued.
            relationRet.flag = UserModule.this.mapRelationFlag(relationRet.flag);


            UserModule.this.dispatchRelationRet(relationRet);
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            // Passed on unmapped, because dispatchWakeupRet maps the flag itself.
            UserModule.this.dispatchWakeupRet(wakeupRet);
        }
    }

    public UserModule() {
        this.name = "user";
    }

    /**
     * Works out how a launch relates to the stored account. When neither a login platform nor an
     * intent platform is known, it returns 103001 without reading any record.
     */
    private int resolveLoginType() {
        if (loginPlatform == ePlatform.None && intentPlatform == ePlatform.None) {
            return 103001;
        }

        UserLoginRet currentRecord = null;
        UserLoginRet launchRecord = null;

        // Records are chosen by loginPlatform, not by intentPlatform, and only for QQ or WX. For
        // any other platform both records stay null and the result falls to 103001.
        if (loginPlatform == ePlatform.QQ) {
            currentRecord = QQUserModuleHolder.getInstance().getLastLoginRet();
            launchRecord = QQUserModuleHolder.getInstance().getLoginRecord();
        } else if (loginPlatform == ePlatform.WX) {
            currentRecord = WxLoginManager.getInstance().getLastLoginRet();
            launchRecord = WxLoginManager.getInstance().getLaunchRecord();
        }

        // A record counts as valid only if it exists and has a non-empty open id.
        boolean localVaild = currentRecord != null && !StringUtil.isEmpty(currentRecord.open_id);
        boolean intentVaild = launchRecord != null && !StringUtil.isEmpty(launchRecord.open_id);
        boolean sameUser = localVaild && intentVaild && currentRecord.open_id.equals(launchRecord.open_id);

        Logger2.info("YSDK.UserModule", "localVaild:" + localVaild + ";launchVaild:" + intentVaild + ";sameUser:" + sameUser);

        return this.computeLoginType(localVaild, intentVaild, sameUser);
    }

    /**
     * Decision table: both valid with the same user gives 103002; both valid with different users
     * gives 103003; only local valid gives 103004; only launch valid gives 103002; neither valid
     * gives 103001. sameUser is only read when both are valid.
     */
    private int computeLoginType(boolean localVaild, boolean intentVaild, boolean sameUser) {
        if (localVaild) {
            if (intentVaild) {
                return sameUser ? 103002 : 103003;
            }
            return 103004;
        }
        if (intentVaild) {
            return 103002;
        }
        return 103001;
    }

    @Override
    public void initialize() {
        super.initialize();
        Logger2.info("YSDK.UserModule", "UserModule init start");

        // The looper returned by d.k().a(0) decides which thread runs the notify*Async callbacks.
        Looper looper = d.k().a(0);
        this.handler = new MessageHandler(looper);

        // The same adapter serves guest, QQ, WX and cloud logins, so all of their results share
        // one flag mapping and dispatch path.
        UserListenerAdapter adapter = new UserListenerAdapter();
        GuestUserManager.getInstance().setUserListener(adapter);
        QQUserModuleHolder.getInstance().setUserListener(adapter);
        WxLoginManager.getInstance().setUserListener(adapter);
        CloudLoginManager.getInstance().setUserListener(adapter);

        Logger2.info("YSDK.UserModule", "mLoginPlatform= " + this.loginPlatform.pfStr());
        Logger2.info("YSDK.UserModule", "UserModule init end：" + this.loginPlatform.platformStr());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The intent is logged only when d.k().t() is true. The result itself is offered only to
        // the QQ module, and its return value is only logged.
        if (d.k().t()) {
            Logger2.logIntent("YSDK_DOCTOR", data);
        }
        boolean result = QQUserModuleHolder.getInstance().onActivityResult(requestCode, resultCode, data);
        Logger2.info("YSDK_DOCTOR", "QQLogin onActivityResult:" + result);
    }

    @Override
    public void onResume(Activity activity) {
        Logger2.info("YSDK_DOCTOR", "onResume:" + this.loginType);
        Logger2.info("YSDK_LOGIN_CORE", "onResume login type " + this.loginType);
        // A launch that matched the stored account (103002) signs in again with the QQ launch
        // record on the next resume.
        if (this.loginType == 103002) {
            this.resetLoginState();
        }
        // Reset after every resume, so the sign-in above happens at most once per handled launch.
        this.loginType = 103004;
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Classifies a launch intent. QQ gets the first try and WX the second. An intent that neither
     * handles, or one with no extras, is treated as a local launch with loginType 103004.
     * defaultPlatform is fixed by the first call that finds it null and is kept after that.
     */
    @Override
    public void handleIntent(Intent intent) {
        WakeupRet wakeupLoginRet = null;
        Logger2.info("YSDK_DOCTOR", "handleIntent");
        if (intent != null && intent.getExtras() != null) {
            Logger2.logIntent("YSDK_DOCTOR", intent);

            wakeupLoginRet = QQUserModuleHolder.getInstance().handleIntent(intent);
            if (wakeupLoginRet == null) {
                Logger2.info("YSDK.UserModule", "qq login handle intent is null");
                wakeupLoginRet = WxLoginManager.getInstance().handleIntent(intent);
            }

            if (wakeupLoginRet == null) {
                Logger2.debug("YSDK.UserModule", "wx handleIntent ret is null");
                if (this.defaultPlatform == null) {
                    this.defaultPlatform = ePlatform.None;
                }

                Logger2.info("YSDK_LOGIN_CORE", "qq wx not handle intent");
                this.loginType = 103004;
            } else {
                Logger2.info("YSDK.UserModule", wakeupLoginRet.toString());
                // Records which platform launched the app. resolveLoginType still chooses its
                // records by loginPlatform, not by this value.
                this.intentPlatform = ePlatform.getEnum(wakeupLoginRet.platform);
                if (this.defaultPlatform == null) {
                    this.defaultPlatform = this.intentPlatform;
                }

                int loginTypeRet = wakeupLoginRet.flag;
                int finalLoginType;
                // Flags 103002 and 103004 from the platform are kept. Anything else is recomputed;
                // for example, 103003 from the platform becomes 103001 when no platform is known
                // yet.
                if (103004 != loginTypeRet && 103002 != loginTypeRet) {
                    finalLoginType = this.resolveLoginType();
                    wakeupLoginRet.flag = finalLoginType;
                } else {
                    finalLoginType = wakeupLoginRet.flag;
                }

                // dispatchWakeupRet rewrites wakeupLoginRet.flag into the 33xx range. That is why
                // loginType is taken from the local variable and not read back from the flag.
                this.dispatchWakeupRet(wakeupLoginRet);
                this.loginType = finalLoginType;
                Logger2.info("YSDK_LOGIN_CORE", "login from special platform " + this.intentPlatform.name() + " , loginType " + this.loginType);
                Logger2.info("YSDK.UserModule", "mWakeUpLoginType:" + this.loginType);
            }
        } else {
            Logger2.info("YSDK.UserModule", "not start from special platform, local login");
            Logger2.info("YSDK_LOGIN_CORE", "local login");
            if (this.defaultPlatform == null) {
                this.defaultPlatform = ePlatform.None;
            }
            this.loginType = 103004;
        }
    }

    /**
     * A null result becomes a failure with ret 1 and flag -1. A real result updates loginPlatform
     * from its platform name. The game listener gets the result later through the handler, while
     * inner listeners get it right away on the calling thread.
     */
    private void dispatchLoginRet(UserLoginRet loginRet) {
        if (loginRet == null) {
            loginRet = new UserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = -1;
            loginRet.msg = "notify game login ret is null";
        } else {
            this.loginPlatform = ePlatform.getEnum(loginRet.platform);
        }

        Logger2.info("YSDK_LOGIN", "UserModule#OnLoginNotify>>>ret:" + loginRet.ret);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = loginRet;
        this.handler.sendMessage(msg);
        this.notifyLoginListeners(loginRet);
    }

    private void dispatchRelationRet(UserRelationRet relationRet) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = relationRet;
        this.handler.sendMessage(msg);

        // Only a successful query of info type 1 passes its first person's open id, nickname and
        // middle picture to c.a().a. An empty list or any other exception is printed and skipped,
        // after the message was already posted.
        if (relationRet.ret == 0 && 1 == relationRet.info_type) {
            try {
                PersonInfo person = (PersonInfo) relationRet.persons.firstElement();
                c.a().a(person.openId, person.nickName, person.pictureMiddle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls listeners synchronously in iteration order. Nothing happens when UserApi has no inner
     * listeners.
     */
    private void notifyLoginListeners(UserLoginRet loginRet) {
        if (UserApi.getInnerListeners() != null && UserApi.getInnerListeners().size() > 0) {
            Iterator<LoginNotifyListener> iter = UserApi.getInnerListeners().iterator();

            while (iter.hasNext()) {
                LoginNotifyListener listener = (LoginNotifyListener) iter.next();
                if (d.k().s()) {
                    Logger2.info("YSDK.UserModule", listener.getClass().toString());
                }

                listener.OnLoginNotify(loginRet);
            }
        }
    }

    /**
     * A null result is posted as is, with no flag mapping.
     */
    private void dispatchWakeupRet(WakeupRet wakeupRet) {
        if (wakeupRet != null) {
            wakeupRet.flag = this.mapWakeupFlag(wakeupRet.flag);
        }

        Message msg = new Message();
        msg.what = 2;
        msg.obj = wakeupRet;
        this.handler.sendMessage(msg);
    }

    /**
     * Returns silently, leaving autoLoginDone false, when either d.k() check fails or no listener
     * is set, so a later setUserListener can try again.
     */
    private void autoLoginByYsdk() {
        if (!this.autoLoginDone) {
            if (!d.k().u()) {
                return;
            }

            if (!d.k().r()) {
                return;
            }

            if (this.userListener == null) {
                return;
            }

            Logger2.info("YSDK_LOGIN", "autologinByYSDK");
            YSDKApi.autoLogin();
            this.autoLoginDone = true;
        }
    }

    /**
     * isAutoLogin is only logged, so the auto and manual paths behave the same. Only a guest
     * platform leads to a login here; QQ and WX records are not used.
     */
    private void loginWithLocalRecord(boolean isAutoLogin) {
        Logger2.debug("YSDK_DOCTOR", "loginWithLocalRecord is auto：" + isAutoLogin);
        // At start no platform is known: a stored guest that did not log out (its pf is kept) is
        // taken back.
        if (this.loginPlatform == ePlatform.None
                && StringUtil.isNotEmpty(GuestUserManager.getInstance().getLoginRecord().pf)) {
            this.loginPlatform = ePlatform.Guest;
        }
        if (this.loginPlatform == ePlatform.Guest) {
            Logger2.info("YSDK_LOGIN_GUEST", "last login platform guest");
            Logger2.info("YSDK_DOCTOR", "loginWithLocalRecord，current login platform is guest");
            // The stored guest's open id goes with the request, so the back end knows it again.
            GuestUserManager.getInstance().login();
        }

    }

    /**
     * Signs in the account a QQ launch brought (its record has tokens) in place of the current
     * one.
     */
    private void resetLoginState() {
        UserLoginRet launchRecord = QQUserModuleHolder.getInstance().getLoginRecord();
        // Acts only on a QQ launch whose record reports ret 0; in every other case nothing
        // happens.
        if (this.intentPlatform == ePlatform.QQ && launchRecord != null && launchRecord.ret == 0) {
            QQUserModuleHolder.getInstance().loginWithCloudRecord((QQLoginRet) launchRecord);
        }
    }

    /**
     * Reached through message 1 on the handler's looper. The game's UserListener comes first;
     * without one the native bridge is tried. A missing native link is caught and logged, so the
     * result is then dropped.
     */
    @Override
    public void notifyLoginAsync(UserLoginRet loginRet) {
        Logger2.info("YSDK.UserModule", "notifyLoginAsync start " + loginRet.toString());
        Logger2.info("YSDK_DOCTOR", "OK-notifyGameLoginAsync");
        a_2.d();
        if (null != this.userListener) {
            this.userListener.OnLoginNotify(loginRet);
            Logger2.info("YSDK.UserModule", "mUserListener.OnLoginNotify");
        } else {
            try {
                NativeListenerBridge.notifyListener(loginRet);
                Logger2.info("YSDK.UserModule", "UserNativeListener.OnLoginNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger2.debug("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        Logger2.info("YSDK.UserModule", "notifyLoginAsync finished");
    }

    /**
     * Follows the same delivery order as notifyLoginAsync: the game listener first, otherwise the
     * native bridge.
     */
    private void notifyWakeupAsync(WakeupRet wakeupRet) {
        Logger2.info("YSDK.UserModule", "notifyWakeupAsync start " + wakeupRet.toString());
        a_2.k();
        Logger2.info("YSDK_DOCTOR", "OK-notifyWakeupAsync");
        if (null != this.userListener) {
            this.userListener.OnWakeupNotify(wakeupRet);
            Logger2.info("YSDK.UserModule", "mUserListener.OnWakeupNotify");
        } else {
            try {
                NativeListenerBridge.notifyListener(wakeupRet);
                Logger2.info("YSDK.UserModule", "mUserListener.OnWakeupNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger2.debug("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        Logger2.info("YSDK.UserModule", "notifyWakeupAsync finished");
    }

    /**
     * Follows the same delivery order for relation results posted as message 3.
     */
    private void notifyRelationAsync(UserRelationRet relationRet) {
        Logger2.info("YSDK_DOCTOR", "OK-notifyGameRelationAsync");
        Logger2.info("YSDK.UserModule", "notifyRelationAsync start " + relationRet.flag);
        a_2.h();
        if (null != this.userListener) {
            this.userListener.OnRelationNotify(relationRet);
            Logger2.info("YSDK.UserModule", "mUserListener.OnRelationNotify");
        } else {
            try {
                NativeListenerBridge.notifyListener(relationRet);
                Logger2.info("YSDK.UserModule", "UserNativeListener.OnRelationNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger2.debug("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        Logger2.info("YSDK.UserModule", "notifyRelationAsync finished");
    }

    /**
     * Setting the listener is also what triggers the one-time YSDK auto-login, so the listener is
     * stored first.
     */
    @Override
    public void setUserListener(UserListener l) {
        Logger2.info("YSDK_DOCTOR", "OK-setUserListener");
        this.userListener = l;
        this.autoLoginByYsdk();
        Logger2.info("YSDK.UserModule", "mUserListener = " + this.userListener.toString());
    }

    /**
     * The platform module is picked by loginPlatform; Guest, None and any other platform fall to
     * the guest manager. The logout notice goes only to inner listeners, right away, and
     * loginPlatform is left unchanged.
     */
    @Override
    public void logout() {
        Logger2.info("YSDK.UserModule", "logout");
        if (this.loginPlatform == ePlatform.QQ) {
            QQUserModuleHolder.getInstance().logout();
        } else if (this.loginPlatform == ePlatform.WX) {
            WxLoginManager.getInstance().logout();
        } else {
            GuestUserManager.getInstance().logout();
        }

        UserLoginRet ret = new UserLoginRet();
        ret.setLoginType(3);
        ret.ret = 1;
        // 3100 is also the flag getLoginRecord reports when no platform is known.
        ret.flag = 3100;
        ret.msg = "user logout";
        this.notifyLoginListeners(ret);
    }

    /**
     * Only Guest sets loginPlatform at once. QQ and WX get it when their result passes through
     * dispatchLoginRet.
     */
    @Override
    public void login(ePlatform platform) {
        // Guest, QQ and WX are handled here; every other platform is just logged.
        if (platform == ePlatform.Guest) {
            GuestUserManager.getInstance().login();
            this.loginPlatform = ePlatform.Guest;
        } else if (platform == ePlatform.QQ) {
            QQUserModuleHolder.getInstance().login();
        } else if (platform == ePlatform.WX) {
            WxLoginManager.getInstance().login();
        } else {
            Logger2.info("YSDK.UserModule", "bad platform id");
        }
    }

    @Override
    public void autoLogin() {
        boolean enable = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_AUTO_LOGIN_SWITCH", true);
        // When the YSDK_AUTO_LOGIN_SWITCH check returns false, no login is attempted and only a
        // log line is written.
        if (enable) {
            this.loginWithLocalRecord(true);
        } else {
            Logger2.info("YSDK.UserModule", "ysdk auto login has been closed!");
        }
    }

    @Override
    public void localLogin() {
        this.loginWithLocalRecord(false);
    }

    /**
     * clearState true signs in again from a QQ launch record; false retries the stored guest
     * record. Either way loginType becomes 103004, and true is returned whatever the managers do.
     */
    @Override
    public boolean switchUser(boolean clearState) {
        if (clearState) {
            this.resetLoginState();
        } else {
            this.loginWithLocalRecord(false);
        }

        this.loginType = 103004;
        return true;
    }

    /**
     * Platforms other than QQ and WX are ignored, and the listener is never called for them.
     */
    @Override
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        Logger2.info("YSDK.UserModule", "queryUserInfo");
        if (platform == ePlatform.QQ) {
            QQUserModuleHolder.getInstance().queryUserInfo(listener);
        } else if (platform == ePlatform.WX) {
            WxLoginManager.getInstance().queryUserInfo(listener);
        }
    }

    @Override
    public UserLoginRet getLoginRecord() {
        UserLoginRet loginRet;
        // Guest, QQ and WX records come from their modules. Any other platform gets a fresh
        // failure record with ret 1 and flag 3100.
        if (this.loginPlatform == ePlatform.Guest) {
            loginRet = GuestUserManager.getInstance().getLoginRecord();
        } else if (this.loginPlatform == ePlatform.QQ) {
            loginRet = QQUserModuleHolder.getInstance().getLastLoginRet();
        } else if (this.loginPlatform == ePlatform.WX) {
            loginRet = WxLoginManager.getInstance().getLastLoginRet();
        } else {
            Logger2.info("YSDK.UserModule", "login platform is null");
            loginRet = new UserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = 3100;
        }

        // Normalized on the way out. For example, a stored 3102 is returned as 3000, and the 3100
        // default stays 3100.
        loginRet.flag = this.mapLoginFlag(loginRet.flag);
        return loginRet;
    }

    /**
     * Keeps 0, 3100, 3101 and 3103. 3102 and any unknown flag become 3000; for example, -1 gives
     * 3000.
     */
    private int mapLoginFlag(int flagRet) {
        int flag;
        switch (flagRet) {
            case 0:
                flag = 0;
                break;
            case 3100:
                flag = 3100;
                break;
            case 3101:
                flag = 3101;
                break;
            case 3102:
            default:
                flag = 3000;
                break;
            case 3103:
                flag = 3103;
                break;
        }

        return flag;
    }


    /**
     * Keeps 0 and 3201; every other flag, such as 3202 or -2, becomes -1.
     */
    private int mapRelationFlag(int flagRet) {
        Logger2.info("mapRelationRetFlag:" + flagRet);
        int flag;
        switch (flagRet) {
            case 0:
                flag = 0;
                break;
            case 3201:
                flag = 3201;
                break;
            default:
                flag = -1;
        }

        Logger2.info("mapRelationRetFlag:" + flag);
        return flag;
    }

    /**
     * Maps login types to wake-up flags: 103002 and 103004 give 3302, 103003 gives 3303, and
     * 103001 or any other value gives 3301.
     */
    private int mapWakeupFlag(int flagRet) {
        Logger2.info("mapWakeupRetFlag:" + flagRet);
        int flag;
        switch (flagRet) {
            case 103002:
                flag = 3302;
                break;
            case 103003:
                flag = 3303;
                break;
            case 103004:
                flag = 3302;
                break;
            default:
                flag = 3301;
        }

        Logger2.info("mapWakeupRetFlag:" + flag);
        return flag;
    }

    /**
     * Goes through getLoginRecord, so with no known platform it reads the channel of the fresh
     * failure record.
     */
    @Override
    public String getRegisterChannelId() {
        UserLoginRet loginRet = this.getLoginRecord();
        return loginRet.getRegChannel();
    }

    @Override
    public ePlatform getLoginPlatform() {
        return this.loginPlatform;
    }

    /**
     * If called before any intent is handled, this fixes defaultPlatform to None. handleIntent
     * then keeps None, since it only fills a null value.
     */
    @Override
    public ePlatform getStartPlatform() {
        if (this.defaultPlatform == null) {
            this.defaultPlatform = ePlatform.None;
        }

        return this.defaultPlatform;
    }
}
