/*
 * Handles the Activity launch the WeChat Open SDK makes after a login or share. onCreate passes
 * the launch intent to the SDK, which calls onReq or onResp. onResp records the reply as a
 * tracking event, sends a successful login's code to the app as a local "wx_login" broadcast, and
 * closes the Activity on every path. The static Constants.mWXFrom is read into that event and
 * cleared in onDestroy.
 */
package com.jaldeto.cyxhd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppLog.log("WXTest", ">>>> WXEntryActivity = ");
        // This must run before setContentView, or Android throws.
        requestWindowFeature(1);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        // handleIntent parses the launch intent and routes it to onReq or onResp below.
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);

            }

            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.log("WXTest", "baseResp code = " + baseResp.errCode);
                AppLog.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                AppLog.log("WXTest", "baseResp type = " + baseResp.getType());
                // The int fields are stored as strings, for example errCode 0 becomes "0".
                HashMap params = new HashMap<>();
                params.put("errCode",("" + baseResp.errCode));
                // The field is read here, before onDestroy clears it after finish().
                params.put("mWXFrom",Constants.mWXFrom);
                params.put("errStr",baseResp.errStr);
                params.put("type",("" + baseResp.getType()));

                MultiProcessBoxTracker.onEvent("wx_login_status",params);

                // Any nonzero code closes the page without a broadcast, so "wx_login" listeners
                // hear nothing on cancel or error.
                if (baseResp.errCode == 0) {
                    // type 2 is a share result, anything else is a login result
                    if (baseResp.getType() == 2) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = ((SendAuth.Resp) baseResp).code;
                        // The log shows only whether a code arrived, and a null code is still
                        // broadcast.
                        AppLog.log("WXTest", ">>>> code received = " + (code != null));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         // The field is cleared so that a later reply that gets no new value reports "" rather
         // than this launch's value.
         Constants.mWXFrom = "";
     }
}
