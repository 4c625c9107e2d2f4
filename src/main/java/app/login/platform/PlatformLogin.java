/*
 * Declares what a per-platform login handler offers: starting and ending a login, pushing a result
 * out, reading the current and previous results, querying relations, and turning activity results
 * and wake-up intents into outcomes.
 */
package app.login.platform;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

public interface PlatformLogin {
    void login();

    void queryRelation(UserRelationListener listener);

    void notifyLogin(UserLoginRet ret);

    UserLoginRet getCurrentLoginRet();

    UserLoginRet getLastLoginRet();

    void logout();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void setUserListener(UserListener userListener);

    WakeupRet parseWakeupIntent(Intent intent);
}
