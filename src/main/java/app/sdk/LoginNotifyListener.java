/*
 * Callback that receives a UserLoginRet when the login state changes.
 */
package app.sdk;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 *内部使用的登录状态变回调
 */
public interface LoginNotifyListener {
    void OnLoginNotify(UserLoginRet ret);
}
