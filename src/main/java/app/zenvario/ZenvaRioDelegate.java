/*
 * The only caller shown is ZenvaRioManager. It takes the implementation from the module registered
 * under "zenvaRio" and forwards timing, visitor, dialog, listener and lifecycle calls to it.
 */
package app.zenvario;

import app.shell.sdk.core.module.antiaddiction.config.AntiAddictConfig;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * Contract the anti-addiction module implements; ZenvaRioManager forwards to it and supplies
 * defaults when no implementation is registered.
 */
public interface ZenvaRioDelegate {

    /**
     * ZenvaRioManager returns -1 when no implementation is registered, so a real -1 from here
     * looks the same to callers.
     */
    int getPlayTime();

    /**
     * Called from ZenvaRioManager.onForeground(true); setGameBackground is called from
     * onForeground(false).
     */
    void resetTimer();

    boolean setGameEnd();

    /**
     * ZenvaRioManager.isCertified returns the negation of this value.
     */
    boolean isVisitor();

    void setVisitor(boolean isVisitor);

    boolean setGameStart();

    void setDialogShowing(boolean isShowing);

    boolean isDialogShowing();

    void onResult(int resultCode, AntiAddictRet ret);

    void setAntiAddictListener(AntiAddictListener listener);

    void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener antiRegisterWindowCloseListener);


    void setCertificationCallback(QueryCertificationCallback callback);

    void reportResult(AntiAddictRet ret, long execTimeMillis);

    void debugLog(String message);

    void setDebugMode(boolean isDebug);

    boolean checkLoginRules(JSONObject config, JSONObject obj, AntiAddictConfig antiAddictConfig, boolean isRelogin);

    void setGameBackground();

    void onRegisterWindowClose();

    void onLogout();

    void onExit();
}
