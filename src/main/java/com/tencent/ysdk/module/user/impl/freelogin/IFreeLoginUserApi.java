package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Cloud-game (free) login, as the host of a cloud game drives it.
 */
public interface IFreeLoginUserApi {
    void setLoginInfo(String loginInfo);

    void setupCGLoginInfo();

    int loginBeforeCheck(ePlatform platform, UserLoginRet ret);

    void sendGameEvent(String message);

    boolean isCloudEnv();

    boolean isDebug();

    boolean isCloudLaunchInfoValid();

    boolean userCloudLoginRecord();

    String getLoginInfo();

    ePlatform getLoginPlatformFormInfo();
}
