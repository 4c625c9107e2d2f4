/*
 * Turns an encoded auth-login cancel or failure payload into a UserLoginRet and delivers it. The
 * constructor decodes the data once. execute moves to the UI thread of the Activity from
 * d.k().b(). There, handleCancel parses the JSON, maps channel and state to a platform and error
 * code, notifies UserApi asynchronously and sends a login-result report. Parse and report
 * exceptions are logged and swallowed, and nothing runs when no Activity is returned.
 */
package cg.login.command;

import android.app.Activity;
import android.text.TextUtils;

import app.sdk.core.impl.base.codec.StringCodec;
import app.log.Logger2;
import app.stat.LoginMode;
import app.stat.ReportSender;
import app.sdk.UserApi;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import org.json.JSONObject;

/**
 * auth登录流程中取消 事件处理
 */
public class AuthLoginCancelCommand extends BaseCommand {

    /**
     * Decoded once at construction, so execute works on the plain text and never decodes again.
     */
    private String decoded;

    public AuthLoginCancelCommand(String data) {
        super(data);
        this.decoded = StringCodec.decode(data);
        Logger2.info("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand " + decoded);
    }


    private void handleCancel() {
        try {
            // Empty or unparsable text yields the shared EMPTY response with channel 0 and state
            // 0. Traced through, that gives platform QQ and error code 1001.
            AuthLoginCancelResponse response = AuthLoginCancelResponse.parse(decoded);
            UserLoginRet userLoginRet = new UserLoginRet();
            userLoginRet.platform = response.getPlatform().val();
            userLoginRet.ret = response.getErrorCode();
            userLoginRet.setLoginType(0);
            userLoginRet.flag = 8005;
            userLoginRet.msg = "auth login cancel or fail";

            // The listener is notified before the report is sent. A failure inside the report call
            // is caught after the notification has already gone out.
            UserApi.getInstance().notifyLoginAsync(userLoginRet);

            // The current time in whole seconds is passed as the cost argument. open_id is never
            // assigned here, so the report carries the UserLoginRet default.
            long cost = System.currentTimeMillis() / 1000L;
            ReportSender.reportLoginResult(userLoginRet.ret, userLoginRet.msg, userLoginRet.platform,
                    userLoginRet.open_id, null, cost, true, LoginMode.Default, "");
            Logger2.info("YSDK_CG_LOGIN", "execute finish");
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand execute fail."
                    + e.getMessage());
        }
    }

    @Override
    public void execute() {
        final Activity activity = d.k().b();
        // A null Activity drops the event silently, with no notification and no report.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCancel();
                }
            });
        }
    }


    private static class AuthLoginCancelResponse {

        /**
         * Shared fallback whose two int fields stay 0, so callers always get a non-null response.
         */
        private static final AuthLoginCancelResponse EMPTY = new AuthLoginCancelResponse();

        int loginChannel;
        int loginState;

        public static AuthLoginCancelResponse parse(String decoded) {
            if (TextUtils.isEmpty(decoded)) {
                return EMPTY;
            }

            try {
                AuthLoginCancelResponse response = new AuthLoginCancelResponse();
                JSONObject json = new JSONObject(decoded);
                String guid = json.optString("guid");
                String errMsg = json.optString("errMsg");
                String yybOpenId = json.optString("yybOpenId");
                response.loginState = json.optInt("loginState");
                int errCode = json.optInt("errCode");
                response.loginChannel = json.optInt("loginChannel");
                return response;
            } catch (Exception e) {
                Logger2.info("YSDK_CG_LOGIN", "AuthLoginCancelOrFailResponse parse fail." + e.getMessage());
            }
            return EMPTY;
        }

        public ePlatform getPlatform() {
            ePlatform platform;
            if (loginChannel == 0) {
                platform = ePlatform.QQ;
            } else if (loginChannel == 1) {
                platform = ePlatform.WX;
            } else {
                platform = ePlatform.None;
            }
            return platform;
        }

        public boolean isLoginCancelled() {
            return loginState == 1;

        }

        public boolean isLoginFailed() {
            return loginState == 0;
        }

        /**
         * Only channels 0 and 1 combined with states 0 or 1 produce a specific code. Example:
         * channel 1 with state 1 gives 2004, while channel 1 with state 2, or channel 5 with any
         * state, stays -1.
         */
        public int getErrorCode() {
            int errorCode = -1;

            if (loginChannel == 0) {
                if (isLoginFailed()) {
                    errorCode = 1001; //qq登录失败
                } else if (isLoginCancelled()) {
                    errorCode = 1002; //qq登录取消
                }
            } else if (loginChannel == 1) {
                if (isLoginFailed()) {
                    errorCode = 2002; //微信登录失败
                } else if (isLoginCancelled()) {
                    errorCode = 2004;// 微信登录取消
                }
            }
            return errorCode;
        }
    }
}
