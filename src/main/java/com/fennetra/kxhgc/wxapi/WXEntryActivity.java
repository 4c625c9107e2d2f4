/*
 * Finishes a WeChat SDK round trip for this app's package. The launching intent is handed to the
 * SDK, which calls back the handler built in onCreate. Each response is logged and tracked with
 * its code, error text, type and the shared Constants.mWXFrom value. A successful type-2 response
 * shows a toast. Any other successful response has its authorization code sent by a local
 * "wx_login" broadcast. Every response closes the page, and onDestroy clears Constants.mWXFrom so
 * the next round trip starts without the old value.
 */
package com.fennetra.kxhgc.wxapi;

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
        AppLog.d("WXTest", ">>>> WXEntryActivity = ");
        // Window features must be requested before setContentView, or Android throws, so this
        // order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils mWxUtils = new WxUtils(this);
        // The SDK reads the launching intent and reports it through onReq or onResp of this
        // handler.
        mWxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.d("WXTest", "baseResp code = " + baseResp.errCode);
                AppLog.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                AppLog.d("WXTest", "baseResp type = " + baseResp.getType());
                // All values go in as strings; errStr can be null and is stored as is.
                HashMap map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                // This reads the static value the caller set before starting WeChat, and onDestroy
                // clears it.
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // type 2: message sent to WeChat (share)
                    if (baseResp.getType() == 2) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any successful response that is not type 2 is read as an authorization
                        // response.
                        SendAuth.Resp mResp = (SendAuth.Resp) baseResp;
                        String code = mResp.code;
                        AppLog.d("WXTest", ">>>> code = " + code);
                        // Only receivers registered with LocalBroadcastManager in this process for
                        // the "wx_login" action get the code.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).
                                sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    // Failed or cancelled responses close the page without a broadcast, so
                    // listeners get no code for them.
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared value here stops a later callback from being tracked under this
        // round trip's source.
        Constants.mWXFrom = "";
    }
}
