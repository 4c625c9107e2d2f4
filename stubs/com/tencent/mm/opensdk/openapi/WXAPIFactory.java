// Stand-in for the WeChat open SDK (a sign-in service that is not rebuilt). The WeChat app is not here: its
// result Intent carries these extras, which handleIntent reads:
//   EXTRA_COMMAND (int, a ConstantsAPI command), EXTRA_IS_REQUEST (boolean), EXTRA_ERR_CODE (int),
//   EXTRA_ERR_STR (String), EXTRA_AUTH_CODE (String, login results).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    public static final String EXTRA_COMMAND = "wx_command";
    public static final String EXTRA_IS_REQUEST = "wx_is_request";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_ERR_STR = "wx_err_str";
    public static final String EXTRA_AUTH_CODE = "wx_auth_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return WXAPIFactory::handle;
    }

    private static boolean handle(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        final int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        if (intent.getBooleanExtra(EXTRA_IS_REQUEST, false)) {
            handler.onReq(new BaseReq(command));
            return true;
        }
        BaseResp resp;
        if (command == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            resp = auth;
        } else {
            resp = new BaseResp() {
                @Override
                public int getType() {
                    return command;
                }
            };
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }
}
