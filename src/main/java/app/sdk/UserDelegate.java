/*
 * Operations that UserApi forwards to. UserApi uses an implementation only when the module
 * registered as "user" in ModuleManager implements this interface.
 */
package app.sdk;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

public interface UserDelegate {

    void autoLogin();

    void logout();

    String getRegisterChannelId();

    /**
     * UserApi copies this record into callers' objects in fillLoginRecord and returns it directly
     * from getLoginRecord.
     */
    UserLoginRet getLoginRecord();

    void onPause(Activity activity);

    void onActivityResult(int i, int i1, Intent intent);

    void onResume(Activity activity);

    void handleIntent(Intent intent);

    void login(ePlatform ePfUse);

    void queryUserInfo(ePlatform plat, UserRelationListener userRelationListener);

    void setUserListener(UserListener userListener);

    void notifyLoginAsync(UserLoginRet userLoginRet);

    void localLogin();

    ePlatform getLoginPlatform();

    ePlatform getStartPlatform();

    boolean switchUser(boolean isChange);
}
