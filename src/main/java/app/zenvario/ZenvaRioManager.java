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
    private ZenvaRioDelegate cachedDelegate = null;
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private volatile static ZenvaRioManager instance;

    // Looks up the anti-addiction module once and caches it.
    private ZenvaRioDelegate getDelegate() {
        if (cachedDelegate != null) {
            return cachedDelegate;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager == null) {
            // Nothing is cached on a miss, so later calls retry the lookup once the module manager
            // or module becomes available.
            return cachedDelegate;
        }
        BaseModule androidModule = moduleManager.getModule("zenvaRio");
        // A module registered under this name that doesn't implement the delegate interface is
        // treated as absent.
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
            return delegate.getPlayTime();
        }
        return -1;
    }

    public boolean isCertified() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            // The public name doesn't match the delegate call it makes: this returns the
            // delegate's isDialogEnabled result.
            return delegate.isDialogEnabled();
        }
        return false;
    }

    public boolean isDialogEnabled() {
        // When this switch is set the method reports false without consulting the delegate.
        if (a_2.a("YSDK_ZENVARIO_DIALOG_SWITCH", false)) {
            return false;
        }

        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            // This returns whether the dialog is currently showing, not a configured enablement.
            return delegate.setGameStart();
        }
        return false;
    }

    public boolean isRegistered() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            return delegate.isRegistered();
        }
        return false;
    }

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
            delegate.setInForeground(isShowing);
        }
    }

    public void onResult(int resultCode, AntiAddictRet ret) {
        // Uses only the cached delegate without a lookup, so results are dropped until some other
        // call has resolved the module.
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

    public void reportResult(AntiAddictRet ret, long serverConsumeTime) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.reportResult(ret, serverConsumeTime);
        }
    }

    public void setUserId(String _userID) {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.setUserId(_userID);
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
        Logger2.i("ZenvaRio", "checkZenvaRioLoginRules bad");
        return false;
    }

    public void startTimer() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            // startTimer resets the delegate timer, while onRegisterWindowClose below starts it;
            // the names are crossed relative to the delegate methods.
            delegate.resetTimer();

        }
    }

    public void onRegisterWindowClose() {
        ZenvaRioDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.startTimer();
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
