/*
 * Builds the query URL for the "/msg/msg_push" request and wraps each outcome in a new
 * MsgBoxResponse passed to the callback. Platform, open id, token, message list and scene come
 * from the constructor. isVisitor is sampled once at construction, while the channel and app
 * values are read from d.k() each time d runs. setPayErrCode has to be called before the query is
 * built for the code to be included.
 */
package a.a.a.a.c.m.c.msgpush;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;
import app.sdk.UserApi;
import app.zenvario.ZenvaRioManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class MsgPushRequest extends f {

    private ePlatform platform;
    private String openId;
    private String accessToken;
    private h callback;

    private String scene;
    private boolean isVisitor;
    private String msgList;
    private String payErrCode;

    public MsgPushRequest(MsgPushRequest.Scene givenScene, ePlatform pf, String openId,
            String accessToken,
            String msgList , h c ) {
        super("/msg/msg_push");
        this.msgList = msgList;
        this.platform = pf;
        this.openId = openId;
        this.accessToken = accessToken;
        this.callback = c;
        // name() sends the enum constant's exact spelling, for example "afterpayFailed".
        this.scene = givenScene.name();
        this.isVisitor = ZenvaRioManager.getInstance().isVisitor();
    }

    @Override
    protected void a(int retCode, JsonWrapper jo)
    {
        Logger2.debug("MSG_PUSH", jo.toString());

        // Both overloads of a build a fresh response from the inputs and do nothing further when
        // callback is null.
        g response = new MsgBoxResponse();
        response.a(retCode, jo);
        if (callback != null)
        {
            callback.a(response);
        }
    }

    @Override
    protected void a(int retCode, String retMsg)
    {
        g response = new MsgBoxResponse();
        response.a(retCode, retMsg);

        if (callback != null)
        {
            callback.a(response);
        }
    }

    @Override
    protected String d(){
        StringBuilder stringBuilder = new StringBuilder();
        // access_token goes first so that the log below, which starts after the first '&', omits
        // it. For "access_token=T&msg_list=..." the log begins at "msg_list=".
        stringBuilder.append("access_token").append("=")
                .append(UrlEncoder.encode(accessToken))
                .append("&");
        stringBuilder.append("msg_list").append("=")
                .append(UrlEncoder.encode(msgList))
                .append("&");
        stringBuilder.append("openappid").append("=")
                .append(  d.k().n() )
                .append("&");
        stringBuilder.append("regChannel").append("=")
                .append(UrlEncoder.encode(UserApi.getInstance().getRegisterChannelId()))
                .append("&");

        stringBuilder.append("channel").append("=")
                .append(UrlEncoder.encode(  d.k().f()  ))
                .append("&");
        stringBuilder.append("offerid").append("=")
                .append(UrlEncoder.encode(  d.k().l() ))
                .append("&");

        stringBuilder.append("scene").append("=")
                .append(UrlEncoder.encode(scene))
                .append("&");
        stringBuilder.append("is_visitor").append("=")
                .append(UrlEncoder.encode(isVisitor ? "1" : "0"))
                .append("&");
        stringBuilder.append("pay_errcode").append("=")
                .append(UrlEncoder.encode(payErrCode))
                .append("&");
        // This is the only value appended without URL encoding or a trailing '&'.
        stringBuilder.append("is_new_user").append("=")
                .append(UserApi.getInstance().getLoginRecord().getUserType());

        // 日志中不输出 access_token
        Logger2.debug( stringBuilder.substring(stringBuilder.indexOf("&") + 1));

        StringBuilder comm = null;

        // If b throws, the whole URL becomes an empty string rather than a partial query.
        try {
            comm = stringBuilder.append(b(platform, openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // The result takes the form a() + "?" + the built parameters.
        return a() + "?" + comm.toString();
    }

    /**
     * PayReceiver picks afterpayFailed only for the exact pay_scene "afterPayFailed", and afterpay
     * for anything else.
     */
    public enum Scene{
        login,
        afterpay,
        afterpayFailed,
    }

    public void setPayErrCode(String payErrCode)
    {
        this.payErrCode = payErrCode;
    }

}
