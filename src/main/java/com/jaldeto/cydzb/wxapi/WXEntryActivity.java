/*
 * Handles the response the SDK delivers to this activity. onCreate shows a title-less layout,
 * records a tracking event and passes the launching intent to the api from WxUtils. onResp logs
 * the code, type and shared Constants.mWXFrom as an event, then finishes; a successful share shows
 * a toast, while another successful response is read as an auth result whose code goes out in a
 * local "wx_login" broadcast.
 */
package com.jaldeto.cydzb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.AppLog;
import com.huix.game.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("WXTest", ">>>> WXEntryActivity = ");
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxUtils = new WxUtils(this);
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp resp) {
                AppLog.log("WXTest", "baseResp code = " + resp.errCode);
                AppLog.log("WXTest", "baseResp errStr = " + resp.errStr);
                AppLog.log("WXTest", "baseResp type = " + resp.getType());

                HashMap<String, String> args = new HashMap<>();
                args.put("errCode", "" + resp.errCode);
                args.put("mWXFrom", Constants.mWXFrom);
                args.put("errStr", resp.errStr);
                args.put("type", "" + resp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", args);

                // Any non-OK code, such as a user cancel, just closes the activity once the event
                // above is recorded.
                if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    finish();
                } else {
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any successful response other than a share must be a SendAuth.Resp for
                        // this cast to hold.
                        String code = ((SendAuth.Resp) resp).code;
                        AppLog.log("WXTest", ">>>> code received");

                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // A receiver registered in this app for "wx_login" gets the code; the
                        // broadcast does not leave the process.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared once the activity ends, so a later response does not report a stale mWXFrom.
        Constants.mWXFrom = "";
    }
}
