/*
 * Receives the WeChat OpenSDK callback intent and reports each stage to MultiProcessBoxTracker.
 * The API comes from WxUtils, whose handleIntent dispatches to the anonymous handler, and that
 * handler closes the activity once a response arrives. A successful share shows a toast. A
 * successful login sends the auth code out in a local "wx_login" broadcast. Failures finish
 * quietly. The static Constants.mWXFrom is reported with the status event and cleared in
 * onDestroy.
 */
package com.lanvonia.wzdzk.vivo.wxapi;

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
    // This has to run before setContentView, since Android refuses window features requested after
    // content is added.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.wx_entry_activity);
    MultiProcessBoxTracker.onEvent("wx_login_page", null);

    WxUtils wxUtils = new WxUtils(this);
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
        HashMap<String, String> map = new HashMap<>();
        map.put("errCode", baseResp.errCode+"");
        map.put("mWXFrom", Constants.mWXFrom);
        map.put("errStr", baseResp.errStr);
        map.put("type", baseResp.getType()+"");
        MultiProcessBoxTracker.onEvent("wx_login_status", map);
        // A value of 0 means success in the SDK. Every other errCode, including a user cancel,
        // finishes the screen without a message.
        if (baseResp.errCode == 0){
          if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            WXEntryActivity.this.finish();
            Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
          }else {
            // Every successful response that is not a share is handled as a SendAuth login, and is
            // cast to reach its code.
            String code = ((SendAuth.Resp) baseResp).code;
            AppLog.log("WXTest", ">>>> code received");
            Intent intent1 = new Intent("wx_login");
            intent1.putExtra("code",code);
            // The broadcast is local, so the code only reaches "wx_login" receivers registered in
            // this same app process.
            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent1);
            WXEntryActivity.this.finish();
          }
        }else {
          WXEntryActivity.this.finish();
        }
      }

    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the static origin tag read by onResp when this screen is destroyed.
    Constants.mWXFrom = "";
  }
}
