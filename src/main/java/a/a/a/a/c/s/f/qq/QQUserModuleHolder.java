/*
 * Process-wide entry point that forwards QQ login calls to the module registered in ModuleManager
 * as user_qq. The module is looked up on each call until found, then cached. While it is missing,
 * each method logs and returns a fallback instead of throwing: null for records and intents, false
 * for activity results, and a ret 1, flag 1005 record from getLastLoginRet.
 */
package a.a.a.a.c.s.f.qq;

import app.log.Logger2;
import app.util.Messages;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;
import app.login.platform.PlatformLogin;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

public class QQUserModuleHolder {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built holder to
     * other threads.
     */
    private static volatile QQUserModuleHolder instance;

    /**
     * Stays null if the module is absent or not a PlatformLogin, and is then looked up again on
     * the next call.
     */
    private PlatformLogin module;

    private QQUserModuleHolder() {
    }

    private PlatformLogin getModule() {
        if (this.module != null)
            return this.module;

        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            BaseModule baseModule = moduleManager.getModule("user_qq");
            Logger2.info("YSDK.QQApi", "user_qq");
            if (baseModule instanceof PlatformLogin) {
                this.module = (PlatformLogin) baseModule;
            }
        }
        return this.module;
    }

    /**
     * The lock is taken only while instance is null. The second check inside it stops two racing
     * threads from creating two holders.
     */
    public static QQUserModuleHolder getInstance() {
        if (instance == null) {
            synchronized (QQUserModuleHolder.class) {
                if (instance == null) {
                    instance = new QQUserModuleHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the module's current record from getCurrentLoginRet (for QQUserModule, the one
     * parsed from the last wakeup intent), as opposed to getLastLoginRet's stored record.
     */
    public UserLoginRet getLoginRecord() {
        PlatformLogin platformLogin = getModule();

        if (platformLogin != null) {
            return platformLogin.getCurrentLoginRet();
        } else {
            Logger2.info(" YSDK_LOGIN_QQ", Messages.format("getLaunchRecord"));
        }
        return null;
    }

    public UserLoginRet getLastLoginRet() {
        UserLoginRet userLoginRet = null;
        PlatformLogin platformLogin = getModule();

        if (platformLogin != null) {
            userLoginRet = platformLogin.getLastLoginRet();
        } else {
            // Without a module, a fresh record with ret 1 and flag 1005 is returned, so callers
            // never get null here.
            userLoginRet = new UserLoginRet();
            userLoginRet.ret = 1;
            userLoginRet.flag = 1005;
        }
        return userLoginRet;
    }

    public WakeupRet handleIntent(Intent intent) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            return platformLogin.parseWakeupIntent(intent);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("handleIntent"));
            return null;
        }
    }


    /**
     * QQUserModule saves this record and then notifies its listener through its handler.
     */
    public void loginWithCloudRecord(QQLoginRet userLoginRet) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            Logger2.info("YSDK_CG_LOGIN", "loginWithCloudRecord " + platformLogin.toString());
            platformLogin.notifyLogin(userLoginRet);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("loginWithCloudRecord"));
        }
    }


    public void login() {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.login();
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("login"));
        }
    }

    public void logout() {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.logout();
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("logout"));
        }
    }

    public void setUserListener(UserListener userListener) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.setUserListener(userListener);
        } else {
            Logger2.info(" YSDK_LOGIN_QQ", Messages.format("setUserListener"));
        }
    }

    public void queryUserInfo(UserRelationListener userRelationListener) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.queryRelation(userRelationListener);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("queryUserInfo"));
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            return platformLogin.handleActivityResult(requestCode, resultCode, data);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", Messages.format("onActivityResult"));
            return false;
        }
    }
}
