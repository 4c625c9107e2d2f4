/*
 * Receives the reply WeChat sends back after a login or share, logs it as tracking events and
 * closes itself. onCreate hands the launching intent to the WeChat SDK, which calls onReq or
 * onResp on the anonymous handler. A successful login is forwarded as an authorization code in a
 * local "wx_login" broadcast, a successful share shows a toast, and every onResp branch calls
 * finish(). The static Constants.mWXFrom is reported with each response and cleared in onDestroy.
 */
package com.draterex.fghgd.wxapi;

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

/**
 * 微信 回调界面，在包com.qghd.fghgd.wxapi下
 */
public class WXEntryActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("WXTest", ">>>> WXEntryActivity = ");
        // Android only accepts window features before content is set, so this must stay ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        wxUtils.getApi().handleIntent(getIntent(),new IWXAPIEventHandler(){

            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.log("WXTest", "baseResp code = "+baseResp.errCode);
                AppLog.log("WXTest", "baseResp errStr = "+baseResp.errStr);
                AppLog.log("WXTest", "baseResp type = "+baseResp.getType());//2表示分享成功
                HashMap<String,String> params = new HashMap<>();
                params.put("errCode",""+baseResp.errCode);
                params.put("mWXFrom",Constants.mWXFrom);
                params.put("errStr",baseResp.errStr);
                params.put("type",""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",params);
                if(baseResp.errCode == 0){
                    // Type 2 is the SDK's send-message command; any other successful type is
                    // treated as a login reply, since the cast below holds only for SendAuth.Resp.
                    if(baseResp.getType() == 2){
                        // finish() only schedules the close, so the activity still works as the
                        // toast's context.
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                    }else{
                        String code = ((SendAuth.Resp)baseResp).code;
                        AppLog.log("WXTest", ">>>> code received");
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
        // Clears the shared source tag so a later callback is not reported with this one's value.
        Constants.mWXFrom = "";
    }
}
