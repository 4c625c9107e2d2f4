/*
 * A local-broadcast receiver that, on each after-pay broadcast, sends a msg-push request and then
 * shows the returned items through the MsgBoxManager listener. The constructor binds a handler to
 * the looper from d.k().a(0) and registers for the after-pay action. The request callback reports
 * the raw reply and, when a_5 is zero, stores the items in pendingItems. It then posts message 4
 * so that showPending runs on that handler's looper.
 */
package a.a.a.a.c.n;

import app.log.Logger2;
import app.msgbox2.MsgBoxManager;
import a.a.a.a.c.m.c.msgpush.MsgBoxResponse;
import a.a.a.a.c.m.c.msgpush.MsgPushRequest;
import app.stat.LoginMode;
import app.stat.ReportSender;
import app.sdk.UserApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayReceiver extends BroadcastReceiver {
    /**
     * Replaced wholesale by each successful reply, not merged. showPending does not clear it.
     */
    private HashMap pendingItems = new HashMap();
    private android.os.Handler handler = null;
    private class ReceiverHandler extends android.os.Handler{
        public ReceiverHandler( android.os.Looper looper ){
            super( looper );
        }

        public void handleMessage( android.os.Message message ){
            // Message 4 is the only one handled, and only onResponse posts it.
            if ( message.what == 4 ){
                showPending();
            }
        }
    }
    private MsgBoxManager msgBox;
    public PayReceiver( MsgBoxManager msgb) {
        msgBox = msgb;
        // The looper is taken here, so showPending runs on the thread that owns it, not on the
        // broadcast or callback thread.
        android.os.Looper looper = d.k().a(0);
        handler = new ReceiverHandler(looper);
        registerReceiver();
    }

    private void reportResponse(MsgBoxResponse response)
    {
        String rawJson = response.getRawJson();

        Map<String, String> json = new HashMap<>();

        json.put("msg_push_json", rawJson);

        UserLoginRet ret = UserApi.getInstance().getLoginRecord();

        ReportSender.reportEvent(
                "YSDK_MSG_PUSH_RESPONSE",
                ret.ret,
                "",
                ret.platform,
                ret.open_id,
                json,
                System.currentTimeMillis(),
                true,
                LoginMode.Default,
                "");
    }
    @Override
    public void onReceive(Context ctx, Intent intent) {
        UserLoginRet accessKey  = UserApi.getInstance().getLoginRecord();
        // When the login record's platform equals 7, the pay token is sent in place of the access
        // token.
        String acessTokenString = 7 == accessKey.platform ? accessKey.getPayToken(): accessKey.getAccessToken() ;
        MsgPushRequest.Scene scene = MsgPushRequest.Scene.afterpay;
        String payScene = intent.getStringExtra("pay_scene");
        // isEmpty guards a missing extra; any value other than "afterPayFailed" keeps afterpay.
        if (!TextUtils.isEmpty(payScene) && payScene.equals("afterPayFailed"))
        {
            scene = MsgPushRequest.Scene.afterpayFailed;
        }
        String payErrCode = intent.getStringExtra("pay_errorcode");

        // An empty message list is sent, so the server decides which items to return.
        MsgPushRequest qrequest = new MsgPushRequest(scene, ePlatform.getEnum(accessKey.platform), accessKey.open_id, acessTokenString,  "", new h() {

            @Override
            public void a(Object c) {
                onResponse(( MsgBoxResponse) c );
            }

            public void onResponse( MsgBoxResponse msgBoxResponse )
            {
                // The report happens before the a_5 check, so failed replies are reported too.
                reportResponse(msgBoxResponse);

                if( msgBoxResponse.a_5 == 0)
                {
                    PayReceiver.this.pendingItems = msgBoxResponse.messages;
                    handler.sendEmptyMessage(4);
                } else
                {
                    Logger2.warn("YSDK MSGBOX", "get bad response");
                }
            }

        });
        // Set before the handoff so the code is already present whenever the query is built.
        qrequest.setPayErrCode(payErrCode);

        k.a().a(qrequest);
    }

    public void showPending(){
        Set entries = pendingItems.entrySet();

        Iterator items = entries.iterator();

        // Items are shown in HashMap iteration order, which need not match the order of the
        // server's data array.
        while ( items.hasNext() ){
            HashMap.Entry<String, MsgItem> entry = (HashMap.Entry) items.next();
            MsgItem item = (MsgItem) entry.getValue();
            msgBox.listener.onMsgItem( item );
        }
    }

    /**
     * 注册支付后消息的本地广播接收器
     */
    protected void registerReceiver() {
        Logger2.debug("DataSourceAfterPay", "registerInnerAfterPayBroadcast");
        IntentFilter cmdFilter = new IntentFilter("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(d.k().e());
        manager.registerReceiver(this, cmdFilter);
    }
}
