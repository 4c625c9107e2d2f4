/*
 * Singleton facade that forwards login, logout and listener registration to the module registered
 * under "user_guest", provided that module implements PlatformLogin. The module is looked up
 * lazily from ModuleManager and kept in guestModule once found. While it cannot be found, each
 * forwarding call only logs a warning or info line, and getLoginRecord returns a failure record
 * instead.
 */
package a.a.a.a.c.s.f.guest;

import app.log.Logger2;
import app.util.Messages;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;
import app.login.platform.PlatformLogin;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class GuestUserManager {
    private PlatformLogin guestModule;
    private static volatile GuestUserManager instance;

    /**
     * Double-checked locking on the volatile field creates a single instance across threads.
     */
    public static GuestUserManager getInstance() {
        if (instance == null) {
            synchronized (GuestUserManager.class) {
                if (instance == null) {
                    instance = new GuestUserManager();
                }
            }
        }
        return instance;
    }

    private GuestUserManager() {

    }

    /**
     * Returns null without caching while ModuleManager is absent or holds no PlatformLogin under
     * that key, so later calls retry the lookup.
     */
    private PlatformLogin getGuestModule() {
        if (guestModule != null) {
            return guestModule;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            BaseModule baseModule = moduleManager.getModule("user_guest");
            if (baseModule instanceof PlatformLogin) {
                guestModule = (PlatformLogin) baseModule;
            }
        }
        return guestModule;
    }


    public UserLoginRet getLoginRecord() {
        UserLoginRet lastRet;

        // Reads the field directly, so it only sees the module after login, logout or
        // setUserListener has resolved it; otherwise it returns ret 1 with flag 1005.
        if (guestModule != null) {
            lastRet = guestModule.getLastLoginRet();
        } else {
            lastRet = new UserLoginRet();
            lastRet.ret = 1;
            lastRet.flag = 1005;

        }
        return lastRet;
    }

    public void logout() {

        if (getGuestModule() != null) {
            guestModule.logout();
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", Messages.format("logout"));
        }
    }

    public void login() {

        if (getGuestModule() != null) {
            guestModule.login();
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", Messages.format("login"));
        }
    }

    public void setUserListener(UserListener userListener) {

        if (getGuestModule() != null) {
            guestModule.setUserListener(userListener);
        } else {
            Logger2.info("YSDK_LOGIN_GUEST", Messages.format("setUserListener"));
        }
    }

}
