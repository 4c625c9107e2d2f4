package com.huix.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sdk.UserApi;

import backend.LocalBackend;

import com.alnevio.ddaxc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.lannevel.union.sdk.AdUnionTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: runs the host app under Robolectric and prints what it does.
 * First the game's Activity starts the SDK and signs in as a guest against the local back end;
 * then the WeChat app (not here, so its login result Intent is built the way it sends it)
 * returns a login result to WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("host: back end at " + LocalBackend.start());
        // The device's Android id is what the SDK sends as the guest's device id.
        ExampleActivity game = SignedInGame.start("example-device-1");
        System.out.println("host: guest login result\n" + game.loginResult);
        System.out.println("host: login record open_id=" + UserApi.getInstance().getLoginRecord().open_id);
        System.out.println("host: ad template view " + game.adView);
        for (String source : new String[] {"tt", "gdt", "ks", "ssp", "vv", "op", "hw", "pdd"}) {
            System.out.println("host: ad network " + source + " app id " + AdUnionTool.getAdTool().getAppId(source));
        }
        LocalBackend.stop();

        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("host: broadcast " + intent.getAction() + " code=" + intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));

        Intent loginResult = new Intent(app, WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_COMMAND, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "auth-code-from-wechat");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, loginResult).setup().get();
        System.out.println("host: WXEntryActivity finishing=" + activity.isFinishing());
    }
}
