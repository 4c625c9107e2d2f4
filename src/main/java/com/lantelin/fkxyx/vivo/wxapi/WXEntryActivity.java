/*
 * Handles the reply WeChat sends back after a login or share request made elsewhere in the app.
 * onCreate passes its launching Intent to the SDK object from WxUtils, which calls onReq or onResp
 * on the anonymous handler. onResp reports the result as a tracking event. On success it then
 * either shows a share toast or broadcasts the login code within the process under the action
 * "wx_login", and each branch of onResp finishes the activity. onDestroy clears the shared
 * Constants.mWXFrom value that is added to each status event.
 */
package com.lantelin.fkxyx.vivo.wxapi;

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

// 微信登录和分享的回调页面
public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d("WXTest",">>>> WXEntryActivity = ");

        // 去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        // Recorded when the page opens, before any callback runs, so it is logged even if no
        // response arrives.
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils mWxUtils = new WxUtils(this);
        mWxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }
            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.d("WXTest","baseResp code = " + baseResp.errCode);
                AppLog.d("WXTest","baseResp errStr = " + baseResp.errStr);
                AppLog.d("WXTest","baseResp type = " + baseResp.getType());
                // Collects the same fields that were just logged, as strings, so the tracker
                // receives errCode, source, error text and type together.
                HashMap<String, String> map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);
                // Only errCode 0 counts as success; any other value just closes the page once the
                // status event has been sent.
                if (baseResp.errCode == 0) {
                    //分享
                    if (baseResp.getType() == 2) {
                        // Type 2 is treated as a share result, which closes the page and shows a
                        // short toast; every other successful type is handled as a login reply.
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // The code is read by casting to SendAuth.Resp, and the log shows only
                        // whether it is null, not its value.
                        String code = ((SendAuth.Resp) baseResp).code;
                        AppLog.d("WXTest",">>>> code = " + (code == null ? "null" : "***"));
                        // Broadcast locally, so only receivers in this process that are registered
                        // for "wx_login" get it, and the "code" extra may be null.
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
        // Clears the shared source marker so later status events do not carry the value set for
        // this flow.
        Constants.mWXFrom = "";
    }
}
