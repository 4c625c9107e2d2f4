/*
 * Receives results that WeChat sends back to the app and relays them. onCreate shows a title-less
 * layout, records a page-open event, then passes the launch Intent to the WeChat API built by
 * WxUtils, which calls back onReq or onResp. onResp reports the result and the shared
 * Constants.mWXFrom value to the tracker, then either toasts a finished share or broadcasts a
 * login code. Every onResp path finishes the activity, and onDestroy clears mWXFrom.
 */
package com.alnevio.ddaxc.wxapi;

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
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp resp) {
                AppLog.log("WXTest", "baseResp code = " + resp.errCode);
                AppLog.log("WXTest", "baseResp errStr = " + resp.errStr);
                AppLog.log("WXTest", "baseResp type = " + resp.getType());
                HashMap map = new HashMap<>();
                map.put("errCode",""+resp.errCode);
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr",resp.errStr);
                map.put("type",""+resp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",map);
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A successful share-type response is a completed share; any other successful
                    // type is handled as a login authorization.
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                    } else {
                        // The cast assumes a SendAuth response, so any other successful type would
                        // throw ClassCastException here.
                        SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                        String code = sendResp.code;
                        AppLog.log("WXTest", ">>>> code received");
                        // Only receivers registered for the "wx_login" action through
                        // LocalBroadcastManager in this process get it; they read the "code"
                        // extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    // Errors and cancellations only close the screen, so login listeners never get
                    // a broadcast.
                    WXEntryActivity.this.finish();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a stale source value is not reported with a later login or share response.
        Constants.mWXFrom = "";
    }
}
