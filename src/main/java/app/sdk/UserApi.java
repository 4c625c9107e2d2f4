/*
 * Forwards user and login calls to the module registered under "user" in ModuleManager, which is
 * found lazily and cached once it implements UserDelegate. When no such module is available, each
 * forwarding method logs and returns a fallback: an empty string, false, ePlatform.None or a
 * failed login record. The class also holds a process-wide queue of LoginNotifyListener objects
 * and a static helper that sends role reports through ReportSender. Instance methods are reached
 * through the getInstance singleton.
 */
package app.sdk;

import app.log.Logger2;
import app.util.Messages;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;
import app.stat.ReportSender;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserApi {

    private static final String TAG              = "YSDK UserAPI";

    /**
     * Static and shared by all callers; the concurrent queue lets listeners be added while another
     * thread iterates it. addInnerListener refuses a listener equal to one already queued.
     */
    private static volatile ConcurrentLinkedQueue<LoginNotifyListener> innerListeners = new ConcurrentLinkedQueue<>();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile UserApi instance;

    /**
     * Filled by getDelegate; stays null until ModuleManager returns a module that implements
     * UserDelegate.
     */
    private UserDelegate delegate;

    /**
     * Gates fillLoginRecord: while false it reports a failed record without asking the delegate.
     * It starts true, and onResume sets it to true again after forwarding.
     */
    private boolean resumed = true;

    private UserApi() {
    }

    /**
     * Returns the cached delegate if there is one; otherwise it looks up "user" and caches the
     * module only when it implements UserDelegate. A null ModuleManager, a missing module or a
     * module of another type leaves the cache null, so the next call tries the lookup again.
     */
    private UserDelegate getDelegate() {
        if (delegate != null)
            return delegate;
        ModuleManager deliver = ModuleManager.getInstance();
        if(deliver!=null){
            BaseModule module = deliver.getModule("user");
            if(module ==null){
                return delegate;
            }
            if (module instanceof UserDelegate) {
                delegate = (UserDelegate)module;
            }
        }
        return delegate;
    }

    /**
     * Returns the live queue itself, so callers see and can change the same listeners that
     * addInnerListener fills.
     */
    public static ConcurrentLinkedQueue  getInnerListeners(){
        return innerListeners;
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    /**
     * 上报角色信息
     */
    public static void reportRoleInfo(String zoneId, String zoneName, String roleId, String roleName, long cTime, long level, long levelMTime, HashMap params) {
        try {
            // Numbers are sent as decimal strings, e.g. a level of 12 is stored as "12" under
            // roleLevel.
            HashMap<String, String> commonParams = new HashMap<String, String>();
            commonParams.put("zoneId", zoneId);
            commonParams.put("zoneName", zoneName);
            commonParams.put("roleId", roleId);
            commonParams.put("roleName", roleName);
            commonParams.put("roleCTime", String.valueOf(cTime));
            commonParams.put("roleLevel", String.valueOf(level));
            commonParams.put("roleLevelMTime", String.valueOf(levelMTime));
            // Caller params are copied last, so a key such as roleLevel in params replaces the
            // value built above.
            if (params != null) {
                commonParams.putAll(params);
            }

            ReportSender.report("YSDK_User_Role_Info", 0, "user role info", commonParams, System.currentTimeMillis(), true);
        }catch (Exception e) {
            // Any exception while building or sending is passed to ReportSender with a null event
            // name instead of reaching the caller.
            ReportSender.report(null, e);
        }
    }

    /**
     * Returns true only when the listener was newly queued. A null listener, or one equal to a
     * queued listener, returns false and is only logged.
     */
    public static boolean addInnerListener(LoginNotifyListener listener) {
        if (listener != null && innerListeners != null) {
            if (!innerListeners.contains(listener)) {
                Logger2.warn(TAG, "add innerListener");
                innerListeners.add(listener);
                return true;
            } else {
                Logger2.warn(TAG, "add innerListener again");
            }
        } else {
            Logger2.warn(TAG, "mInnerListener or innerListener is null");
        }
        return false;
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // The instance methods below share this shape: look up the delegate, forward to it, and
        // otherwise log through Messages.format with the method's name.
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.autoLogin();
        } else {
            Logger2.error(TAG, Messages.format("autoLogin"));
        }
    }

    /**
     * 注销
     */
    public void logout() {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.logout();
        } else {
            Logger2.error("YSDK_LOGIN_CORE", Messages.format("logout"));
        }
    }

    /**
     * 渠道id
     *
     * @return String string
     */
    public String getRegisterChannelId() {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.getRegisterChannelId();
        } else {
            Logger2.error(TAG, Messages.format("getRegisterChannelId"));
            // Without a delegate this returns an empty string rather than null.
            return "";
        }
    }

    /**
     * 填充用户登陆态
     *
     * @param userLoginRet the user login ret
     * @return ePlatform val  int
     */
    public int fillLoginRecord(UserLoginRet userLoginRet) {

        // Fills the caller's object in place and returns its platform value. With a delegate, the
        // delegate's record is copied in. Without one, ret becomes 1, flag 3100 and platform
        // ePlatform.None.val(), and that value is what the method returns.
        if (resumed) {
            UserDelegate delegate = getDelegate();
            if (delegate != null) {
                userLoginRet.copy(delegate.getLoginRecord());
            } else {
                Logger2.error(TAG, Messages.format("getLoginRecord"));
                userLoginRet.platform = ePlatform.None.val();
                userLoginRet.ret = 1;
                userLoginRet.flag = 3100;
            }
        } else {
            // Only this branch also sets msg; the no-delegate branch leaves msg as it was.
            Logger2.error(TAG, "YSDKApi.onResume hava not beed called");
            userLoginRet.ret = 1;
            userLoginRet.flag = 3100;
            userLoginRet.platform = ePlatform.None.val();
            userLoginRet.msg = "YSDKApi.onResume hava not beed called";
        }

        // Read after filling, so this is the delegate's platform on success or None's value on
        // either failure branch.
        return userLoginRet.platform;
    }


    /**
     * 对应生命周期，供界面无关使用
     *
     * @param activity the activity
     */
    public void onPause(Activity  activity) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onPause(activity);
        } else {
            Logger2.error(TAG, Messages.format("onPause"));
        }
    }

    /**
     * On activity result
     *
     * @param i    the
     * @param i1   the 1
     * @param data the data
     */
    public void onActivityResult(int i, int i1, Intent data) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            // The request code, result code and data are passed to the delegate unchanged.
            delegate.onActivityResult(i, i1, data);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("onActivityResult"));
        }
    }

    /**
     * 对应生命周期，供界面无关使用
     *
     * @param activity the activity
     */
    public void onResume(Activity  activity) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onResume(activity);
            // resumed is set only after the delegate has handled onResume; without a delegate it
            // keeps its previous value.
            resumed = true;
        } else {
            Logger2.error(TAG, Messages.format("onResume"));
        }
    }

    /**
     * On new intent
     *
     * @param intent the intent
     */
    public void handleIntent(Intent intent) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.handleIntent(intent);
        } else {
            Logger2.error(TAG, Messages.format("handleIntent"));
        }
    }

    /**
     * Login   带界面使用
     *
     * @param ePlatform the e platform
     */
    public void login(ePlatform ePlatform) {
        // Logged before the delegate lookup, so the call is recorded even when no delegate exists.
        Logger2.info("YSDK_DOCTOR", "login");
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.login(ePlatform);
        } else {
            Logger2.error("YSDK_LOGIN_CORE",  Messages.format("login"));
        }
    }

    /**
     * 拉取用户关系链
     *
     * @param platform            the platform
     * @param userRelationListener the user relation listener
     * @参见 ePlatform
     */
    public void queryUserInfo(final ePlatform platform, UserRelationListener userRelationListener) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.queryUserInfo(platform, userRelationListener);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("queryUserInfo"));
        }
    }

    /**
     * 设置登录回调监听
     *
     * @param userListener the user listener
     * @参见 UserListener 登录回调
     */
    public void setUserListener(UserListener userListener) {
        Logger2.info("YSDK_DOCTOR", "setUserListener");
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setUserListener(userListener);
        } else {
            Logger2.error(TAG, Messages.format("setUserListener"));
        }
    }

    /**
     * 异步通知
     *
     * @param userLoginRet the user login ret
     */
    public void notifyLoginAsync(UserLoginRet userLoginRet) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.notifyLoginAsync(userLoginRet);
        } else {
            Logger2.error("YSDK_LOGIN_CORE", Messages.format("notifyLoginAsync"));
        }
    }

    /**
     * 切换用户
     */
    public boolean switchUser(boolean autoLogin) {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            // Returns the delegate's answer, or false below when no delegate exists.
            return delegate.switchUser(autoLogin);
        } else {
            Logger2.error(TAG, Messages.format("switchUser"));
        }
        return false;
    }

    /**
     * 本地登录
     */
    public void localLogin() {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.localLogin();
        } else {
            Logger2.error(TAG, Messages.format("localLogin"));
        }
    }

    /**
     * 获取登陆信息
     */
    public UserLoginRet getLoginRecord() {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.getLoginRecord();
        } else {
            Logger2.error(TAG, Messages.format("getLoginRecord"));
            // The fallback record has only ret set to 1; unlike fillLoginRecord, it leaves flag
            // and platform unset.
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            return ret;
        }
    }

    /**
     * 获取用户登录的平台
     *
     * @return 当前已经登录的平台，如果没有登录，返回ePlatform.None
     */
    public ePlatform getLoginPlatform() {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.getLoginPlatform();
        } else {
            // Logged at info rather than error level; ePlatform.None is returned below.
            Logger2.info(" YSDK_LOGIN_QQ", Messages.format("getLoginPlatform"));
        }
        return ePlatform.None;
    }

    /**
     * 获取启动平台，没有时返回ePlatform.None
     */
    public ePlatform getStartPlatform() {
        UserDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.getStartPlatform();
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("getStartPlatform"));
        }
        return ePlatform.None;

    }
}
