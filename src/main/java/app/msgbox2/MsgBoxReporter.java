/*
 * Sends message-box events through ReportSender, tagging each with the message-box version and the
 * current time.
 */
package app.msgbox2;

import app.msgbox.MsgBoxManager;
import app.stat.ReportSender;
import app.sdk.UserApi;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class MsgBoxReporter {
    public static void report(String eventType, int eventCode, String methodName, int platform, String openId, Map extras) {
        // A map passed in is changed in place by the version entry added below.
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put("msg_version", MsgBoxManager.getInstance().getMsgBoxVersion());
        ReportSender.send(eventType, eventCode, methodName, platform, openId, extras, System.currentTimeMillis(), true);
    }

    /**
     * Takes the platform and open id from the stored login record, so that record must be
     * non-null.
     */
    public static void report(String eventType, int eventCode, String methodName, Map extras) {
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        report(eventType, eventCode, methodName, ret.platform, ret.open_id, extras);
    }

    /**
     * The push id and content URL are sent as the pushId and loadH5 extras.
     */
    public static void reportWithIds(String eventType, int eventCode, String methodName, String pushId, String contentUrl) {
        HashMap map = new HashMap();
        map.put("pushId", pushId);
        map.put("loadH5", contentUrl);
        report(eventType, eventCode, methodName, map);
    }
}
