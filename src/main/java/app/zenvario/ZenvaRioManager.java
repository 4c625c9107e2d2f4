/*
 * Lazily creates one shared instance and resolves the anti-addiction implementation from
 * ModuleManager when first needed, caching it for later calls. Most public methods fetch it
 * through getDelegate and forward to it. onResult and onForeground read the cached field directly,
 * so they do nothing until some other call has resolved the module. Only notifyRegisterWindowClose
 * and checkLoginRules write a log line when no module is found.
 */
package app.zenvario;

import app.log.Logger2;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;
import app.shell.sdk.core.module.antiaddiction.config.AntiAddictConfig;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.g.a_2;

import org.json.JSONObject;

/**
 * Process-wide facade over the "zenvaRio" module; every call degrades to a default (-1, false
 * or a no-op) when that module isn't registered.
 */
public class ZenvaRioManager {
    /**
     * Set once getDelegate finds a matching module, and never cleared or replaced afterwards.
     */
    private ZenvaRioDelegate cachedDelegate = null;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static ZenvaRioManager instance;

    // Looks up the anti-addiction module once and caches it.
    private ZenvaRioDelegate getDelegate() {
        if (cachedDelegate != null) {
            return cachedDelegate;
        }
        // While nothing is cached, each call repeats this lookup, so a module registered later is
        // still picked up. A null ModuleManager or a missing module just yields null for now.
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager == null) {
            return cachedDelegate;
        }
        BaseModule androidModule = moduleManager.getModule("zenvaRio");
        // A module registered under "zenvaRio" that does not implement ZenvaRioDelegate is never
        // cached and gives null on every call.
        if (androidModule != null && androidModule instanceof ZenvaRioDelegate) {
            cachedDelegate = (ZenvaRioDelegate) androidModule;
            return cachedDelegate;
        }
        return cachedDelegate;
    }

    public static ZenvaRioManager getInstance() {
        if (instance == null) {
            synchronized (ZenvaRioManager.class) {
                if (instance == null) {
                    instance = new ZenvaRioManager();
                }
            }
        }
        return instance;
    }

    public int getPlayTime() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            // The delegate's value is passed through unchanged; -1 appears only when no module is
            // found.
            return delegate.getPlayTime();
        }
        return -1;
    }

    public boolean isCertified() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            // A session the login rules let in as a visitor has no real name; any other has.
            return !delegate.isVisitor();
        }
        // With no module, isCertified and isVisitor both return false, so an absent module reads
        // as neither certified nor visitor.
        return false;
    }

    public boolean isDialogEnabled() {
        // When a_2.a returns true for this key (with false passed as the second argument), the
        // delegate is not asked and the result is false.
        if (a_2.a("YSDK_ZENVARIO_DIALOG_SWITCH", false)) {
            return false;
        }

        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.isDialogShowing();
        }
        return false;
    }

    public boolean isVisitor() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.isVisitor();
        }
        return false;
    }

    /**
     * Forwards to the same delegate method as onRegisterWindowClose, but logs when no module is
     * found.
     */
    public void notifyRegisterWindowClose() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onRegisterWindowClose();
        } else {
            Logger2.i("ZenvaRio", "onRegisterWindowClose bad");
        }

    }

    public void setDialogShowing(boolean isShowing) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setDialogShowing(isShowing);
        }
    }

    public void onResult(int resultCode, AntiAddictRet ret) {
        // Uses the cached field instead of getDelegate, so a result that arrives before any other
        // call has resolved the module is dropped.
        if (cachedDelegate != null) {
            cachedDelegate.onResult(resultCode, ret);
        }
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setAntiAddictListener(listener);
        }
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener antiRegisterWindowCloseListener) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setRegisterWindowCloseListener(antiRegisterWindowCloseListener);
        }
    }


    public void setCertificationCallback(QueryCertificationCallback callback) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setCertificationCallback(callback);
        }
    }

    public void reportResult(AntiAddictRet ret, long execTimeMillis) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.reportResult(ret, execTimeMillis);
        }
    }

    public void debugLog(String message) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.debugLog(message);
        }
    }

    public void setDebugMode(boolean isDebug) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setDebugMode(isDebug);
        }
    }

    public boolean checkLoginRules(JSONObject config, JSONObject obj, AntiAddictConfig antiAddictConfig, boolean isRelogin) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.checkLoginRules(config, obj, antiAddictConfig, isRelogin);
        }
        // Without a module the login check fails with false, after logging.
        Logger2.i("ZenvaRio", "checkZenvaRioLoginRules bad");
        return false;
    }

    /** Starts play-time timing for the logged-in user (false when the rules don't allow it). */
    public boolean startTimer() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            // The boolean comes straight from the delegate's setGameStart.
            return delegate.setGameStart();
        }
        return false;
    }

    /** Ends play-time timing and sends the time since the last report. */
    public boolean setGameEnd() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.setGameEnd();
        }
        return false;
    }

    /**
     * The game went to the background (false) or came back (true): timing pauses and resumes.
     * Only a module already in use is told, since timing runs only after it started it.
     */
    public void onForeground(boolean foreground) {
        if (cachedDelegate == null) {
            return;
        }
        if (foreground) {
            // Coming back to the foreground calls resetTimer, not setGameStart.
            cachedDelegate.resetTimer();
        } else {
            cachedDelegate.setGameBackground();
        }
    }

    public void onRegisterWindowClose() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onRegisterWindowClose();
        }
    }

    public void onLogout(){
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onLogout();
        }
    }

    public void onExit(){
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null){
            delegate.onExit();
        }
    }

}
