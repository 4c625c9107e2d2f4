/*
 * Activity that the WeChat SDK opens to deliver a result. It logs the result, sends tracking
 * events and either shows a share toast or broadcasts a login code, and then finishes. onCreate
 * records a page event and passes the launching intent to IWXAPI with a handler. onResp reports
 * errCode, Constants.mWXFrom, errStr and type as "wx_login_status". onDestroy clears
 * Constants.mWXFrom so a later report does not carry an old source.
 */
package com.obdatix.ymjs.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity{

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        AppLog.d("WXTest", ">>>> WXEntryActivity = ");
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();
        // handleIntent reads the result from the launching intent and calls onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }
            @Override
            public void onResp(BaseResp baseResp) {
                AppLog.d("WXTest", "baseResp code = " + baseResp.errCode);
                AppLog.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                AppLog.d("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String,String> map = new HashMap<String, String>();
                // Numbers are turned into strings by concatenation because the tracker map holds
                // only strings.
                map.put("errCode",baseResp.errCode+"");
                map.put("mWXFrom",Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",baseResp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status",map);
                // Only errCode 0 leads to a toast or a broadcast; any other code just closes the
                // activity.
                if (baseResp.errCode == 0) {
                    if(baseResp.getType() == 2){//分享
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else{//登录授权
                        // Every successful result that is not a share is cast to SendAuth.Resp;
                        // any other response type would throw here.
                        String code = ((SendAuth.Resp) baseResp).code;
                        // Logs only whether a code arrived, never its value.
                        AppLog.d("WXTest", ">>>> code received = "+(code != null));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // The "wx_login" intent with its "code" extra reaches only receivers
                        // registered with LocalBroadcastManager in this process.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                }else{
                    WXEntryActivity.this.finish();
                }

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset runs each time this activity is destroyed, whatever the result was.
        Constants.mWXFrom = "";
    }
}
