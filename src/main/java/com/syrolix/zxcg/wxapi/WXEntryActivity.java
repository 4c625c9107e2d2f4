/*
 * Receives the result of a WeChat login or share request through the open SDK, records tracking
 * events and closes itself. onCreate shows a titleless layout, logs a page event, then passes its
 * launch intent to the SDK; onResp reports errCode, errStr, type and the current login source, and
 * on success either broadcasts the auth code locally or shows a share toast. Every response path
 * finishes the activity, and onDestroy clears the shared login source.
 */
package com.syrolix.zxcg.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppLog.log("WXTest",">>>> WXEntryActivity = ");
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        IWXAPI api = new WxUtils(this).getApi();
        // The SDK reads the launch intent and calls onReq or onResp with the parsed message.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.log("WXTest", "baseResp code = " + baseResp.errCode );
                AppLog.log("WXTest", "baseResp errStr = " + baseResp.errStr );
                AppLog.log("WXTest", "baseResp type = " + baseResp.getType() );
            HashMap<String,String> param = new   HashMap<String,String>();
                param.put("errCode",""+baseResp.errCode);
                // The login source read here is cleared in onDestroy, so the event records where
                // this login started.
                param.put("mWXFrom",  Constants.mWXFrom);
                param.put("errStr",baseResp.errStr);
                param.put("type",""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",param);
                // An errCode of 0 means success; any successful response that is not a
                // send-message result is treated as a login and read as SendAuth.Resp.
                if (baseResp.errCode == 0) {
                    //微信返回成功
                    if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        //这里处理登录成功的结果

                        String t = ((SendAuth.Resp) baseResp).code;

                        AppLog.log("WXTest", ">>>> code received");
                        // Sent only within this app; receivers registered for action "wx_login"
                        // read the auth code from the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", t);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);

                        WXEntryActivity.this.finish();//返回参数关闭登录页
                    }   else {
                        //这里处理分享成功后的逻辑
                        WXEntryActivity.this.finish();
                        // finish only schedules the close, so the activity is still a usable
                        // context for the toast.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //用户拒绝授权或者取消等
                    WXEntryActivity.this.finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Resets the shared login source on every destroy, whichever branch finished the activity.
        super.onDestroy();
        //登陆后返回，并把登陆来源重置为空
        Constants.mWXFrom = "" ;
    }
}
