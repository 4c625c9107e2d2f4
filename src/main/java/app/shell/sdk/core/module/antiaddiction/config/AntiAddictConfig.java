package app.shell.sdk.core.module.antiaddiction.config;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * What a login caller does with each outcome of the anti-addiction login check
 * (ZenvaRioManager.checkLoginRules).
 */
public interface AntiAddictConfig {
    /** Visitor login is allowed for a user without real name. */
    void onVisitorLoginEnabled();

    /** Visitor login is refused: the user has not registered a real name. */
    void onVisitorLoginRejected();

    /** The user must register a real name first. */
    void onRegisterRequired();

    /** Check again with this visitor switch. */
    void onVisitorSwitch(int visitorSwitchType);

    /** Any other instruction: the login goes on under its limit. */
    void onLoginLimit(AntiAddictRet ret);
}
