/*
 * Classifies login mode numbers. Only 1, 5 and 7 count as supported, so any other value, including
 * 6, makes isSupportedLoginMode return false.
 */
package app.cg.login.debug;

public class LoginTypeChecker {

    /**
     * 是否支持
     *
     * @param loginMode 登录方式
     * @return true-支持的登录方式
     */
    public static boolean isSupportedLoginMode(int loginMode) {
        return isLoginModeOne(loginMode)
                || isLoginModeFive(loginMode)
                || isLoginModeSeven(loginMode);
    }

    // 云游戏登录模式7
    public static boolean isLoginModeSeven(int loginMode) {
        return loginMode == 7;
    }

    // 免登录
    public static boolean isLoginModeFive(int loginMode) {
        return loginMode == 5;
    }

    public static boolean isLoginModeOne(int loginMode) {
        return loginMode == 1;
    }

}
