/*
 * Gives the rest of the app one entry point for WX login calls, forwarding each one to the
 * PlatformLogin module that ModuleManager holds under the name "user_wx". The module is looked up
 * lazily through getModule and cached, and every public method goes through that lookup. When no
 * such module exists, a method logs an error instead of throwing. Query methods then return null,
 * except getLastLoginRet, which returns an empty UserLoginRet.
 */
package a.a.a.a.c.s.f.wxlogin;

import android.content.Intent;

import app.util.Messages;
import app.login.platform.PlatformLogin;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;

import app.log.Logger2;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

public class WxLoginManager {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile WxLoginManager instance = null;
    /**
     * Cached after the first successful lookup; while no matching module is registered it stays
     * null and the lookup runs again on every call.
     */
    private PlatformLogin platformLogin;

    private WxLoginManager() {
    }

    /**
     * Returns null when ModuleManager has no instance, or when the "user_wx" module is absent or
     * not a PlatformLogin; the instanceof check also rejects a null module. It is not
     * synchronized, so two threads may both do the lookup and both assign the field.
     */
    private PlatformLogin getModule() {
        if (platformLogin != null) {
            return platformLogin;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            BaseModule module = moduleManager.getModule("user_wx");
            if (module instanceof PlatformLogin) {
                platformLogin = (PlatformLogin) module;
            }
        }
        return platformLogin;
    }

    public static WxLoginManager getInstance() {
        // The first check skips the lock once the manager exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (WxLoginManager.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getLastLoginRet, this yields null when the module is missing, so callers must check
     * the result.
     */
    public UserLoginRet getLaunchRecord() {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            return platformLogin.getCurrentLoginRet();
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("getLaunchRecord"));
        return null;
    }

    public UserLoginRet getLastLoginRet() {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            return platformLogin.getLastLoginRet();
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("getLoginRecord"));
        // Returning a blank record instead of null spares callers a null check; its fields hold
        // whatever UserLoginRet's constructor sets.
        return new UserLoginRet();
    }

    public WakeupRet handleIntent(Intent intent) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            return platformLogin.parseWakeupIntent(intent);
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("handleIntent"));
        return null;
    }

    /**
     * Like the other methods, a missing module is logged as an error and the call is skipped.
     */
    public void loginWithCloudRecord(WxUserLoginRet wxRecord) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            Logger2.d("YSDK_LOGIN_WX", "loginWithCloudRecord " + platformLogin.toString());
            // The record is passed on unchanged. When the module is WxLoginModule, notifyLogin
            // stores it and reports it to the user listener, or reports flag 3100 if it is not a
            // WxUserLoginRet.
            platformLogin.notifyLogin(wxRecord);
            return;
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("loginWithCloudRecord"));
    }

    public void login() {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.login();
            return;
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("login"));
    }

    public void logout() {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.logout();
            return;
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("logout"));
    }

    public void setUserListener(UserListener userListener) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.setUserListener(userListener);
            return;
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("setUserListener"));
    }

    /**
     * Forwards to queryRelation; the profile arrives later through the listener, not as a return
     * value.
     */
    public void queryUserInfo(UserRelationListener userRelationListener) {
        PlatformLogin platformLogin = getModule();
        if (platformLogin != null) {
            platformLogin.queryRelation(userRelationListener);
            return;
        }
        Logger2.e("YSDK_LOGIN_WX", Messages.format("queryUserInfo"));
    }
}
