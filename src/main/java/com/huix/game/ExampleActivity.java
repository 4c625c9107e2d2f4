package com.huix.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.sdk.UserApi;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * The game's part: starts the SDK on create, sets its user listener and signs in as a guest,
 * logging what the SDK returns.
 */
public class ExampleActivity extends Activity {
    static final String TAG = "ExampleGame";

    /** The last login result the SDK gave the game, null before one. */
    public volatile UserLoginRet loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YSDKApi.onCreate(this);
        UserApi.getInstance().setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                loginResult = ret;
                Log.i(TAG, "login result ret=" + ret.ret + " flag=" + ret.flag + " open_id=" + ret.open_id);
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Log.i(TAG, "wakeup " + ret);
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                Log.i(TAG, "relation " + ret);
            }
        });
        UserApi.getInstance().login(ePlatform.Guest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
    }
}
