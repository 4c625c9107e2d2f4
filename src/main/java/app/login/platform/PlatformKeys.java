package app.login.platform;

import app.sdk.UserApi;
import a.a.a.a.c.s.f.freelogin.CloudLoginManager;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 统一生产平台 key。
 */
public class PlatformKeys {

    /**
     * 构建平台标识。
     *
     * @param loginPlatform 当前登录平台
     * @return 形如 start_login（start 渠道 + 登录渠道），云游则固定 yybcloudgame
     */
    public static String buildPlatformKey(ePlatform loginPlatform) {
        // Cloud sessions ignore both platforms and always get this one fixed key.
        if (CloudLoginManager.getInstance().isCloudEnv()) {
            return "yybcloudgame";
        }
        // Joins start and login platform strings with an underscore, e.g. "a" and "b" give "a_b".
        return UserApi.getInstance().getStartPlatform().pfStr() + "_" + loginPlatform.pfStr();
    }
}
