/*
 * Receives WeChat's answer to a login or share request and turns it into app events. onCreate
 * forwards the launching intent to the WeChat API from WxUtils, which calls back onReq or onResp.
 * onResp reports each answer with the shared Constants.mWXFrom tag, then shows a share toast,
 * broadcasts a login code or only finishes, and onDestroy resets that tag.
 */
package com.xc.hltgx.vivo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.AppLog;
import com.huix.game.R;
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
        // Must precede setContentView, or requesting the window feature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils mWxUtils = new WxUtils(this);
        mWxUtils.getApi().handleIntent(this.getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq arg0) {
                // A request is only recorded as an event, and the activity remains open.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.log("WXTest", "baseResp code = " + baseResp.errCode);
                AppLog.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                AppLog.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // The int is made a string by appending "", so an errCode of 0 is stored as "0".
                stringStringHashMap.put("errCode", baseResp.errCode + "");
                stringStringHashMap.put("mWXFrom", Constants.mWXFrom);
                stringStringHashMap.put("errStr", baseResp.errStr);
                stringStringHashMap.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", stringStringHashMap);
                // The WeChat SDK uses 0 for success, and any nonzero code, like a cancel, ends in
                // the else branch.
                if (baseResp.errCode == 0) {
                    // type 2 is a share result; anything else is treated as a login response
                    if (baseResp.getType() == 2) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Assumes a successful reply that is not a share is a SendAuth.Resp
                        // holding the authorization code.
                        String code = ((SendAuth.Resp) baseResp).code;
                        AppLog.log("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Only LocalBroadcastManager receivers in this process listening for
                        // "wx_login" receive the code extra.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    // On failure nothing is broadcast, so the outcome appears only in the
                    // wx_login_status event.
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared static tag prevents the next callback from reporting an outdated
        // source.
        Constants.mWXFrom = "";
    }
}
