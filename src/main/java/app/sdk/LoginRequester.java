/*
 * Sends a YSDK_User_Login_Request report through ReportSender. The report carries the current
 * login record's open_id, the platform value, the login type and two values read from d.k(), all
 * added to the caller's params.
 */
package app.sdk;

import app.stat.LoginMode;
import app.stat.ReportSender;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public class LoginRequester {
    /**
     * 通知平台开始发起登录
     *
     * @param code      返回码
     * @param loginType 登录类型
     * @param platform  登录平台
     */
    public static void login(int code, String loginType, ePlatform platform) {
        // Passes a fresh mutable map so the four-argument overload has somewhere to add its common
        // keys.
        login(code, loginType, new HashMap<String, String>(), platform);
    }

    public static void login(int code, String loginType, Map params, ePlatform platform) {

        // A null map is replaced so the puts below cannot fail; a non-null map from the caller is
        // changed in place.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // Filled from UserApi only to read open_id for the report; when there is no delegate, or
        // resumed is false, the record is a failed one.
        UserLoginRet userLoginRet = new UserLoginRet();
        UserApi.getInstance().fillLoginRecord(userLoginRet);

        //常用的字段统一公报在公共字段后
        params.put("loginType", loginType);
        params.put("offerid", d.k().l());
        params.put("channel", d.k().f());

        ReportSender.report("YSDK_User_Login_Request", code, "user login request", platform.val(), userLoginRet.open_id, params, System.currentTimeMillis(), true, LoginMode.Default, "");

    }
}
