package com.huix.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.sdk.UserApi;

import com.lannevel.adx.sdk.LiquidAdManager;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.union.sdk.AdUnionTool;
import com.obrenix.adengine.lk_sdkwrapper.AdViewManager;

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

    /** The ad view made from the template the game ships, null when the engine made none. */
    public View adView;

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

        // The ad aggregator: started at once, then again with the networks of the exchange's config.
        final LiquidAdManager adx = LiquidAdManagerImpl.getInstance();
        final UnionCustomController controller = new UnionCustomController() {
            @Override
            public void onInitEnd(String source) {
                Log.i(TAG, "ad network started: " + source);
            }
        };
        AdUnionTool.init(getApplication(), adx, false, controller);
        adx.uploadConfig(success -> AdUnionTool.init(getApplication(), adx, false, controller));

        // The ad template engine: a view from the template the game ships (res/raw/ad_template.xml).
        AdViewManager ads = new AdViewManager();
        ads.setContext(this);
        adView = ads.loadView("ad_template", 0, 0, true, null, null, 0, null, 0);
        if (adView != null) {
            setContentView(adView);
        }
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
