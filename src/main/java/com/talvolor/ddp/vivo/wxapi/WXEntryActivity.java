/*
 * Acts as the screen the WeChat SDK opens with the outcome of a share or login request. onCreate
 * sets a title-less layout, sends a page event, and lets the SDK API from WxUtils dispatch the
 * intent to onReq or onResp. onResp tracks the response, together with Constants.mWXFrom, under
 * "wx_login_status". On success it either shows a toast for a sent message or sends the
 * authorization code as a "wx_login" local broadcast, and on any outcome it finishes. onDestroy
 * clears Constants.mWXFrom.
 */
package com.talvolor.ddp.vivo.wxapi;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxUtils = new WxUtils(this);
        // The handler's callbacks run for the result in the intent this activity was started with.
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.log("WXTest", "baseResp code = " + baseResp.errCode);
                AppLog.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                AppLog.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap params = new HashMap<>();
                params.put("errCode", baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", params);

                // errCode 0 is success. A share is recognised by COMMAND_SENDMESSAGE_TO_WX, and
                // every other successful type takes the login branch.
                if(baseResp.errCode == 0){
                    if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                    }else{
                        String code = ((SendAuth.Resp)baseResp).code;
                        AppLog.log("WXTest", ">>>> code received");
                        // The code reaches only receivers registered with LocalBroadcastManager in
                        // this process for the "wx_login" action.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code",code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here pairs with the read in onResp, so a stale source value is not tracked.
        Constants.mWXFrom = "";
    }
}
