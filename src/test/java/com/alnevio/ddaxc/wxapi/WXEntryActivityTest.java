package com.alnevio.ddaxc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final List<String> codes = new ArrayList<>();

    private ActivityController<WXEntryActivity> launch(int errCode) {
        return launch(ConstantsAPI.COMMAND_SENDAUTH, errCode);
    }

    private ActivityController<WXEntryActivity> launch(int command, int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));
        Constants.mWXFrom = "login";
        Intent result = new Intent(app, WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_COMMAND, command)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "auth-123");
        return Robolectric.buildActivity(WXEntryActivity.class, result).setup();
    }

    private String trackedStatus() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MultiProcessBoxTracker.TAG)) {
            if (item.msg.startsWith("wx_login_status")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void loginResultBroadcastsTheCodeAndFinishes() {
        ActivityController<WXEntryActivity> controller = launch(0);

        assertEquals(List.of("auth-123"), codes);
        assertTrue(controller.get().isFinishing());
        String status = trackedStatus();
        assertTrue(status, status.contains("errCode=0") && status.contains("mWXFrom=login") && status.contains("type=1"));

        controller.destroy();
        assertEquals("", Constants.mWXFrom);
    }

    @Test
    public void errorResultOnlyFinishes() {
        ActivityController<WXEntryActivity> controller = launch(-2);

        assertTrue(codes.isEmpty());
        assertTrue(controller.get().isFinishing());
        assertTrue(trackedStatus().contains("errCode=-2"));
    }

    @Test
    public void shareResultFinishesWithTheToastAndNoBroadcast() {
        ActivityController<WXEntryActivity> controller = launch(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, 0);

        assertTrue(codes.isEmpty());
        assertTrue(controller.get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
