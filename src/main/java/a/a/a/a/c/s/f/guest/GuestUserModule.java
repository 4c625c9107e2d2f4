/*
 * Runs guest login on a handler thread. login posts message 1, which builds a GuestLoginRequest
 * from the last guest record, and TokenCheckCallback turns the response into a GuestUserLoginRet.
 * On success the anti-addiction manager may take over, and then its callbacks decide the outcome;
 * a visitor-switch callback posts message 2, which sends a second request. Each final outcome is
 * converted to a UserLoginRet for the UserListener and reported. Only the visitor-enabled,
 * login-limit and plain success paths save the record, and cachedLoginRet is the state that reads,
 * saves and logout share.
 */
package a.a.a.a.c.s.f.guest;

import app.log.Logger2;
import sdk.module.BaseModule;
import app.zenvario.ZenvaRioManager;
import app.shell.sdk.core.module.antiaddiction.config.AntiAddictConfig;
import app.stat.LoginMode;
import app.stat.ReportSender;
import app.sdk.LoginRequester;
import app.login.platform.PlatformLogin;
import a.a.a.a.c.s.f.u9f2.guestdb.GuestUserDao;
import a.a.a.a.c.s.f.u9f2.guestlogin.GuestLoginRequest;
import a.a.a.a.c.s.f.u9f2.guestlogin.GuestLoginResponse;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客登录模块
 */
public class GuestUserModule extends BaseModule implements PlatformLogin {
    /**
     * Last guest record; null means not loaded, so getGuestLoginRet reads the DB. It is set on
     * save and cleared by logout.
     */
    private GuestUserLoginRet cachedLoginRet = null;
    /**
     * Created in initialize; login and onVisitorSwitch post to it, so initialize must run before
     * either.
     */
    private Handler handler;
    /**
     * Receiver of login and relation results; notifyLogin skips delivery while it is null.
     */
    private UserListener userListener;

    /**
     * 游客登录模块初始化，创建登陆handler
     */
    @Override
    public void initialize() {
        super.initialize();
        Logger2.info("YSDK_USER_GUEST", "GuestUserModule init start");
        // Both startGuestLogin and sendTokenCheckRequest run on this looper's thread, because they
        // are only called from GuestHandler.
        Looper looper = d.k().a(0);
        handler = new GuestHandler(looper);

        Logger2.info("YSDK_USER_GUEST", "GuestUserModule init end");
    }

    /**
     * 游客登陆处理 handler
     */
    private class GuestHandler extends Handler {
        public GuestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from login(). Message 2 comes from onVisitorSwitch and carries the
            // pending result in obj and the switch type in arg1. Other codes are ignored.
            switch (msg.what) {
                case 1:
                    Logger2.info("YSDK_USER_GUEST", "loginAsync");
                    startGuestLogin();
                    break;
                case 2:
                    Object data = msg.obj;
                    if (data instanceof GuestUserLoginRet) {
                        GuestUserLoginRet loginRet = (GuestUserLoginRet) data;
                        sendTokenCheckRequest(loginRet, msg.arg1);
                    }
                    break;
            }
        }
    }


    /**
     * 发起游客登录请求
     */
    private void startGuestLogin() {
        Logger2.info("YSDK_DOCTOR", "Guest OK-loginAsync");
        // 登录请求开始时间
        Logger2.info("YSDK_LOGIN_GUEST", "request guest login");
        // Start time in seconds; the callback carries it into the login report.
        long loginStartTime = System.currentTimeMillis() / 1000;
        // reLoginOnFail is false here, so a failed first login does not call
        // notifyRegisterWindowClose; the same flag is passed to checkLoginRules.
        TokenCheckCallback callback = new TokenCheckCallback(
                loginStartTime,
                false);
        // The request uses the open_id and reg channel of the last guest record, taken from the
        // cache or read from GuestUserDao.
        UserLoginRet lastLoginRet = getGuestLoginRet();
        GuestLoginRequest request = new GuestLoginRequest(
                lastLoginRet.open_id,
                lastLoginRet.getRegChannel(),
                callback);
        k.a().a(request);
        LoginRequester.login(0, "1", ePlatform.Guest);
    }

    /**
     * Follow-up request after a visitor switch. It is built from the last guest record like
     * startGuestLogin, adds the switch type from arg1, and uses reLoginOnFail true. loginRet only
     * decides whether the request is sent.
     */
    private void sendTokenCheckRequest(GuestUserLoginRet loginRet, int arg1) {
        if (loginRet != null) {
            long startTime = System.currentTimeMillis() / 1000;
            TokenCheckCallback callback = new TokenCheckCallback(
                    startTime,
                    true
            );
            UserLoginRet lastLoginRet = getGuestLoginRet();
            GuestLoginRequest request = new GuestLoginRequest(
                    lastLoginRet.open_id,
                    lastLoginRet.getRegChannel(),
                    callback);
            request.setVisitorSwitch(arg1);
            k.a().a(request);
        }
    }

    /**
     * Handles responses for both requests. checkTime is the request start time in seconds.
     * reLoginOnFail goes to checkLoginRules and, on failure, triggers notifyRegisterWindowClose.
     */
    private class TokenCheckCallback implements h {
        private long checkTime = 0;
        private boolean reLoginOnFail = false;

        TokenCheckCallback(long checkTime, boolean reLoginOnFail) {
            this.checkTime = checkTime;
            this.reLoginOnFail = reLoginOnFail;
        }

        @Override
        public void a(Object object) {
            // Any object other than a GuestLoginResponse would throw ClassCastException here.
            GuestLoginResponse response = (GuestLoginResponse) object;
            handleTokenCheck(response);
        }

        public void handleTokenCheck(GuestLoginResponse response) {
            Logger2.info("YSDK_LOGIN_GUEST", "check token ret " + response.a_5 + " , flag " + response.b);
            /**
             * 游客登录成功
             */
            if (response.a_5 == 0) {

                // An a_5 of 0 is success. fillFrom copies ids, tokens, pf data, reg channel and
                // user type, and sets flag 0.
                GuestUserLoginRet loginRet = new GuestUserLoginRet();
                loginRet.fillFrom(response);
                // 防沉迷检查接管时，结果由下面的回调处理
                if (ZenvaRioManager.getInstance().checkLoginRules(
                        response.getJudgeLoginData(),
                        response.getVisitorLoginData(),
                        new AntiAddictConfig() {
                            // A rejected visitor gets flag 3101, which is nonzero, so
                            // reportGuestLogin sends a failure report. Nothing is saved, so the
                            // cached record stays as it was.
                            @Override
                            public void onVisitorLoginRejected() {
                                loginRet.ret = 1;
                                loginRet.flag = 3101;
                                loginRet.msg = "user not register realname";
                                notifyLogin(loginRet);
                                reportGuestLogin(loginRet, checkTime);
                            }

                            // The only callback that overwrites ret, flag and msg with success
                            // values before saving, so the next request reuses this open_id.
                            @Override
                            public void onVisitorLoginEnabled() {
                                loginRet.ret = 0;
                                loginRet.flag = 0;
                                loginRet.msg = "visitor login";
                                saveGuestLoginRet(loginRet);
                                notifyLogin(loginRet);
                                reportGuestLogin(loginRet, checkTime);
                            }

                            // Same handling as a rejection but with flag 3103; nothing is saved.
                            @Override
                            public void onRegisterRequired() {
                                loginRet.ret = 1;
                                loginRet.flag = 3103;
                                loginRet.msg = "user need register realname";
                                notifyLogin(loginRet);
                                reportGuestLogin(loginRet, checkTime);
                            }

                            // Defers the outcome: loginRet is posted as message 2, and the
                            // listener hears nothing until the follow-up request's callback runs.
                            @Override
                            public void onVisitorSwitch(int visitorSwitchType) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.arg1 = visitorSwitchType;
                                msg.obj = loginRet;
                                handler.sendMessage(msg);
                            }

                            // Ignores ret and delivers the record as filled from the response,
                            // with flag 0, after saving it.
                            @Override
                            public void onLoginLimit(AntiAddictRet ret) {
                                saveGuestLoginRet(loginRet);
                                notifyLogin(loginRet);
                                reportGuestLogin(loginRet, checkTime);
                            }
                        },
                        reLoginOnFail
                )) {
                    // checkLoginRules returned true, so one of the callbacks above owns save,
                    // notify and report; falling through would deliver the result twice.
                    return;
                }
                // No takeover. Saving before notifying means a listener that calls getLastLoginRet
                // already gets this login.
                saveGuestLoginRet(loginRet);
                notifyLogin(loginRet);
                reportGuestLogin(loginRet, checkTime);
            } else {
                // 失败就报错
                GuestUserLoginRet ret = new GuestUserLoginRet();
                // Any nonzero a_5 gives flag 100105, with the server's b as errorCode; nothing is
                // saved.
                ret.ret = 1;
                ret.flag = 100105;
                ret.errorCode = response.b;
                ret.msg = response.c;
                notifyLogin(ret);
                reportGuestLogin(ret, checkTime);
                // Only the visitor-switch follow-up, where reLoginOnFail is true, closes the
                // register window.
                if (reLoginOnFail) {
                    ZenvaRioManager.getInstance().notifyRegisterWindowClose();
                }
            }
        }
    }

    /**
     * 上报游客登录
     *
     * @param ret       登录结果
     * @param startTime 登陆开始时间
     */
    private void reportGuestLogin(GuestUserLoginRet ret, long startTime) {
        Logger2.info("reportGuestLogin");
        Map<String, String> accountInfoMap = new HashMap<String, String>();
        // An exception while filling the map is caught, so the report still goes out with whatever
        // entries were added before it.
        try {
            accountInfoMap.put("isFirst", String.valueOf(ret.getUserType()));
            accountInfoMap.put("channel", d.k().f());
            accountInfoMap.put("regChannel", ret.getRegChannel());
            accountInfoMap.put("offerid", d.k().l());
            accountInfoMap.put("loginPlatform", "guest");
            accountInfoMap.put("loginType", "6");
            accountInfoMap.put("loginErrorCode", String.valueOf(ret.flag));
            accountInfoMap.put("loginResponseErrorCode", String.valueOf(ret.errorCode));
            // "1" when the anti-addiction login rules let the user in as a visitor (isVisitor
            // returns the visitor flag), else "0".
            accountInfoMap.put("loginIsVisitor", !ZenvaRioManager.getInstance().isVisitor() ? "0" : "1");
            Logger2.info("loginIsVisitor" + (!ZenvaRioManager.getInstance().isVisitor() ? "0" : "1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上报结果
        int err_code = ret.flag;
        String msg = ret.msg;
        String open_id = ret.open_id;
        LoginMode loginMode = LoginMode.Click;
        // The flag picks the report kind. For example, visitor enabled (flag 0) goes to
        // reportSuccess, while 3101, 3103 or 100105 go to reportFailure. Platform 7 and
        // LoginMode.Click are fixed.
        if (err_code == 0) {
            ReportSender.reportSuccess(err_code, msg, 7, open_id, accountInfoMap, startTime, true,
                    loginMode, "");
        } else {
            ReportSender.reportFailure(err_code, msg, 7, open_id, accountInfoMap, startTime, true,
                    loginMode, "");
        }
    }


    /**
     * 从 db 中读取游客登录中存储的上次登陆信息
     *
     * @return 游客的上次登陆信息
     */
    private GuestUserLoginRet readLastGuestLoginRet() {
        Logger2.info("YSDK_USER_GUEST", "read Last GuestUserLoginRet Form DB");
        return GuestUserDao.getLastUser();
    }


    /**
     * 缓存优先获取最近一次游客登录信息
     *
     * @return 游客最近一次登录信息
     */
    private GuestUserLoginRet getGuestLoginRet() {
        Logger2.info("YSDK_USER_GUEST", "getGuestLoginRet");
        // The DB is read only while the cache is null, which is on first use or after logout.
        if (cachedLoginRet == null) {
            cachedLoginRet = readLastGuestLoginRet();
        }
        return cachedLoginRet;
    }

    /**
     * 将登陆信息存入 db和缓存中
     *
     * @param guestUserLoginRet 待保存的登录信息
     * @return 是否保存成功
     */
    private boolean saveGuestLoginRet(GuestUserLoginRet guestUserLoginRet) {
        Logger2.info("YSDK_USER_GUEST", "save saveGuestLoginRetToDB To DB");
        // The cache is updated even when the DB write returns false, so memory can hold a newer
        // record than storage.
        cachedLoginRet = guestUserLoginRet;
        return GuestUserDao.saveUser(guestUserLoginRet);
    }

    /**
     * Platform is forced to 7. For a non-null record, guestToken is added as a token of type 5;
     * for null, no token is added.
     */
    private UserLoginRet toUserLoginRet(GuestUserLoginRet guestUserLoginRet) {
        Logger2.info("YSDK_USER_GUEST", "GuestUserLoginRet2UserLoginRet");
        UserLoginRet ret = new UserLoginRet(guestUserLoginRet);
        ret.platform = 7;
        if (guestUserLoginRet != null) {
            UserToken userToken = new UserToken();
            userToken.type = 5;
            userToken.value = guestUserLoginRet.guestToken;
            ret.token.add(userToken);
        }
        return ret;
    }

    /**
     * 游客登录信息组装为 YSDK 回调信息并通知登录结果
     *
     * @param ret 游客登录信息
     */
    private void notifyLogin(GuestUserLoginRet ret) {
        // A null result becomes a failure with flag 3000, so a registered listener still gets a
        // callback.
        if (ret == null) {
            ret = new GuestUserLoginRet();
            ret.ret = 1;
            ret.flag = 3000;
            ret.msg = "notify game login ret is null";
        }
        // Login type 0 is set on every result before conversion.
        ret.setLoginType(0);
        if (userListener != null && ret != null) {
            Logger2.info("YSDK_LOGIN_GUEST", "login notify ret " + ret.ret + " , flag " + ret.flag);
            UserLoginRet userLoginRet = toUserLoginRet(ret);
            userListener.OnLoginNotify(userLoginRet);
        }
    }

    @Override
    public UserLoginRet getLastLoginRet() {
        Logger2.info("YSDK_DOCTOR", "Guest OK-getLoginRecord");
        // Converts the cached or stored record; no request is made.
        return toUserLoginRet(getGuestLoginRet());
    }

    @Override
    public void login() {
        Logger2.info("YSDK_DOCTOR", "Guest OK-login");
        Message msg = new Message();
        msg.what = 1;
        // Returns at once; the result arrives later through OnLoginNotify.
        handler.sendMessage(msg);
    }

    @Override
    public WakeupRet parseWakeupIntent(Intent intent) {
        Logger2.info("YSDK_DOCTOR", "Guest OK-handleIntent");
        return null;
    }

    @Override
    public void logout() {
        Logger2.info("YSDK_USER_GUEST", "Guest OK-logout");
        // Clears stored guests through GuestUserDao and drops the cache, so the next read goes
        // back to the DB. The listener is not notified.
        int userNum = GuestUserDao.clearUser();
        cachedLoginRet = null;
        Logger2.info("logoutAsync userNum:" + userNum);
    }

    @Override
    public void setUserListener(UserListener userListener) {
        Logger2.info("YSDK_DOCTOR", "Guest OK-setUserListener");
        this.userListener = userListener;
    }


    @Override
    public void notifyLogin(UserLoginRet loginRet) {
        // Only logs; guest results are delivered through the private
        // notifyLogin(GuestUserLoginRet).
        Logger2.info("YSDK_DOCTOR", "Guest not support loginWithCloudRecord");
    }

    @Override
    public void queryRelation(UserRelationListener userRelationListener) {
        // Always answers with a failed relation result (ret 1, flag 3201, platform 7). It goes to
        // the given listener, or else to the registered UserListener.
        Logger2.info("YSDK_DOCTOR", "Guest OK-queryUserInfo");
        UserRelationRet ret = new UserRelationRet();
        ret.info_type = 1;
        ret.platform = 7;
        ret.ret = 1;
        ret.flag = 3201;
        if (userRelationListener != null) {
            Logger2.info("notify relation to :" + userRelationListener.toString());
            userRelationListener.OnRelationNotify(ret);
        } else {
            userListener.OnRelationNotify(ret);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public UserLoginRet getCurrentLoginRet() {
        // Returns a new empty record with platform 7 and a blank guest token, not the cached
        // login.
        return new GuestUserLoginRet();
    }
}
