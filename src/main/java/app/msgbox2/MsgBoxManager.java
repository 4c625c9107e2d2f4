/*
 * Fetches message-box items for each newly logged-in user and hands them one by one to a
 * MsgItemListener. It also delivers items that arrive as pushed JSON strings. RequestManager
 * listens for logins: a successful login under a new open id posts message 1 to pollHandler. That
 * message runs fetchMessages, which loads the user's stored show counts and sends a
 * MsgPushRequest; a zero result code keeps the returned messages and posts message 2 to
 * controlHandler, where consumeMessages lowers each item's remaining count, passes the item on and
 * saves the counts per open id. A pushed item is parked in PushReceiver and delivered through
 * message 3 on controlHandler.
 */
package app.msgbox2;

import a.a.a.a.c.m.c.msgpush.MsgBoxResponse;
import a.a.a.a.c.m.c.msgpush.MsgPushRequest;
import a.a.a.a.c.n.PayApi;
import a.a.a.a.c.n.PayReceiver;
import a.a.a.a.c.n.PayService;
import app.log.Logger2;
import app.sdk.LoginNotifyListener;
import app.sdk.UserApi;
import app.stat.LoginMode;
import app.stat.Module;
import app.stat.ReportSender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxManager {
    private RequestManager requestManager;
    private PushReceiver pushReceiver;
    public MsgItemListener listener;

    private Handler controlHandler = null;

    private Handler pollHandler = null;

    MsgBoxManager(MsgItemListener listener) {
        this.listener = listener;

        // controlHandler handles messages 2 and 3 on the looper returned for index 0, and
        // pollHandler handles message 1 on the looper for index 1.
        Looper serviceLooper = d.k().a(0);
        controlHandler = new ControlHandler(serviceLooper);

        Looper fetchLooper = d.k().a(1);
        pollHandler = new PollHandler(fetchLooper);

        requestManager = new RequestManager();
        pushReceiver = new PushReceiver();

        new PayReceiver(this);
    }

    /**
     * Gives the fallback when the object is null or lacks the key, and otherwise optInt, which
     * yields 0 for a non-numeric value. jsonLong and jsonString follow the same null and
     * missing-key rule.
     */
    private int jsonInt(JSONObject json, String key, int fallback) {
        if (json == null) {
            return fallback;
        }
        if (!json.has(key)) {
            return fallback;
        }

        return json.optInt(key);
    }

    private long jsonLong(JSONObject json, String key, long fallback) {
        if (json == null) {
            return fallback;
        }
        if (!json.has(key)) {
            return fallback;
        }

        return json.optInt(key);
    }

    private String jsonString(JSONObject json, String key, String fallback) {
        if (json == null) {
            return fallback;
        }
        if (!json.has(key)) {
            return fallback;
        }

        return json.optString(key);
    }

    /**
     * Every missing text field becomes "" and every missing number becomes 0, so a null object
     * gives an item made entirely of defaults. show_after_sec is later used as a delay in seconds,
     * and end_time is compared with the clock in seconds.
     */
    MsgItem parseMsgItem(JSONObject json) {
        MsgItem ret = new MsgItem();
        ret.setBgPicUrl(jsonString(json, "bg_pic_url", ""));
        ret.setH5Url(jsonString(json, "h5_url", ""));
        ret.setMessageId(jsonString(json, "message_id", ""));
        ret.setMessageType(jsonInt(json, "message_type", 0));
        ret.setPushButtonText(jsonString(json, "push_button_text", ""));
        ret.setPushButtonUrl(jsonString(json, "push_button_url", ""));
        ret.setShowDelaySec(jsonInt(json, "show_delay_sec", 0));
        ret.setShowAfterSec(jsonLong(json, "show_after_sec", 0));
        ret.setShowFrequency(jsonInt(json, "show_frequency", 0));
        ret.setEndTime(jsonLong(json, "end_time", 0));
        ret.setShowType(jsonInt(json, "show_type", 0));
        ret.setText(jsonString(json, "text", ""));
        ret.setTitle(jsonString(json, "title", ""));
        ret.setBussinessId(jsonString(json, "bussiness_id", ""));
        return ret;
    }

    /**
     * Malformed JSON is logged and dropped, and any item still pending from an earlier push is
     * left as it was.
     */
    public void onPushJson(String json) {
        try {
            pushReceiver.parsePush(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.log("MsgBox Data Source get Bad Json String");
        }
    }

    public interface MsgItemListener {
        void onMsgItem(MsgItem item);
    }

    class PushReceiver {
        /**
         * Holds a single parsed push until message 3 is handled. A second push parsed before then
         * replaces it, and the later message 3 finds nothing to show.
         */
        private MsgItem pending;

        public PushReceiver() {
        }

        public void showPending() {
            if (pending != null) {
                listener.onMsgItem(pending);
                pending = null;
            }
        }

        public void parsePush(String json) throws JSONException {
            JSONObject jo = new JSONObject(json);
            pending = parseMsgItem(jo);
            controlHandler.sendEmptyMessage(3);
        }
    }

    class RequestManager implements LoginNotifyListener {

        /**
         * Open id that the last fetch was scheduled for, so repeated login notices for the same
         * user do not fetch again.
         */
        private String lastOpenId = null;
        private HashMap messages;
        /**
         * Maps message id to the item delivered last for that id, whose show frequency is the
         * remaining count; it is loaded and saved under "YSDK MSGBOX" plus the open id.
         */
        private HashMap shownCounts;

        public RequestManager() {
            UserApi.addInnerListener(this);
        }

        private void reportRequest() {
            Map<String, String> params = new HashMap<>();
            UserLoginRet ret = UserApi.getInstance().getLoginRecord();
            ReportSender.report("YSDK_MsgBox_Request", ret.ret, "", ret.platform, ret.open_id, params, System.currentTimeMillis(), true, LoginMode.Default, "");
        }

        private void reportPushResponse(MsgBoxResponse resp) {
            String json = resp.getRawJson();
            Map<String, String> params = new HashMap<>();
            params.put("msg_push_json", json);
            UserLoginRet ret = UserApi.getInstance().getLoginRecord();
            ReportSender.report("YSDK_MSG_PUSH_RESPONSE", ret.ret, "", ret.platform, ret.open_id, params, System.currentTimeMillis(), true, LoginMode.Default, "");
        }

        /**
         * A null response is reported with request_status -1 and the null-response code under
         * error_code. Otherwise it is reported with request_status 0, a_5 under error_code, and
         * the printed message map under MsgBox_Request.
         */
        private void reportResponse(MsgBoxResponse resp) {
            Map<String, String> params = new HashMap<>();
            String errorCodeName = "error_code";
            String errorCodeValue;
            if (resp == null) {
                params.put("request_status", String.valueOf(-1));
                errorCodeValue = String.valueOf(Module.IconCode.MSGBOX_RESPONSE_NULL.getCode());
            } else {
                params.put("request_status", String.valueOf(0));
                params.put("error_code", String.valueOf(resp.a_5));
                errorCodeValue = MsgItem.printMsgItemMap(resp.messages);
                errorCodeName = "MsgBox_Request";
            }
            params.put(errorCodeName, errorCodeValue);
            UserLoginRet ret = UserApi.getInstance().getLoginRecord();
            ReportSender.report("YSDK_MsgBox_Request_Receive", ret.ret, "", ret.platform, ret.open_id, params, System.currentTimeMillis(), true, LoginMode.Default, "");
        }

        /**
         * A fetch is scheduled 3000 ms later on pollHandler only when ret and flag are both 0 and
         * the login type is 0 or 1.
         */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret == null) {
                return;
            }
            if (ret.ret != 0 || ret.flag != 0) {
                Logger2.log("YSDK MSGBOX", "MsgBox login Fail");
                return;
            }
            if (ret.getLoginType() != 0 && 1 != ret.getLoginType()) {
                ret.getLoginType();
                return;
            }
            // fetch once per newly logged-in user
            if (lastOpenId == null || !ret.open_id.equals(lastOpenId)) {
                pollHandler.sendEmptyMessageDelayed(1, 3000);
                lastOpenId = ret.open_id;
            }
        }

        /**
         * For each received message, the count comes from the stored item if that id was seen
         * before, otherwise from the response item, and is lowered by one. For example, a new item
         * with frequency 3 is delivered and stored with 2, and on the next fetch that stored 2
         * makes the received copy 1.
         */
        public void consumeMessages() {
            for (Map.Entry<String, MsgItem> entry : (Set<Map.Entry<String, MsgItem>>) messages.entrySet()) {
                String msgId = entry.getKey();
                MsgItem item = entry.getValue();

                int frequency;
                if (shownCounts.containsKey(msgId)) {
                    frequency = ((MsgItem) shownCounts.get(msgId)).getShowFrequency();
                } else {
                    frequency = item.getShowFrequency();
                }
                frequency--;
                item.setShowFrequency(frequency);
                shownCounts.put(msgId, item);

                listener.onMsgItem(item);
            }
            // remaining show counts are stored per user
            ObjectStorage.putObject("YSDK MSGBOX" + UserApi.getInstance().getLoginRecord().open_id, shownCounts);
        }

        /**
         * An empty map is used when nothing is stored for the user. Entries whose end_time has
         * passed are dropped, and the ids of the remaining entries with a count of 0 or less go
         * into the request.
         */
        public void fetchMessages() {
            UserLoginRet ret = UserApi.getInstance().getLoginRecord();
            shownCounts = (HashMap) ObjectStorage.getObject("YSDK MSGBOX" + ret.open_id);
            // ids of still valid messages whose show count is used up, joined by "_"
            StringBuilder messages = new StringBuilder();
            if (shownCounts == null) {
                shownCounts = new HashMap();
            }
            Iterator<Map.Entry<String, MsgItem>> iter = shownCounts.entrySet().iterator();
            while (iter.hasNext()) {
                MsgItem item = iter.next().getValue();
                long endTimeMs = item.getEndTime();
                // Because end_time is in seconds, the clock is divided by 1000; an entry ending
                // exactly now is removed.
                if (endTimeMs > System.currentTimeMillis() / 1000) {
                    if (item.getShowFrequency() <= 0) {
                        messages.append(item.getMessageId()).append("_");
                    }
                } else {
                    iter.remove();
                }
            }
            // Trims the final separator, so ids a and b, in map order, give "a_b_" and are sent as
            // "a_b". With no ids the string stays empty.
            if (messages.toString().endsWith("_")) {
                messages.deleteCharAt(messages.lastIndexOf("_"));
            }

            // Platform 7 puts the pay token in the access-token slot, and every other platform
            // puts the access token there.
            String access_token = (7 == ret.platform) ? ret.getPayToken() : ret.getAccessToken();
            MsgPushRequest msgPushRequest = new MsgPushRequest(MsgPushRequest.Scene.login, ePlatform.getEnum(ret.platform), ret.open_id, access_token, messages.toString(), new h() {
                @Override
                public void a(Object arg) {
                    handleResponse((MsgBoxResponse) arg);
                }

                public void handleResponse(MsgBoxResponse response) {
                    // A zero a_5 keeps the messages and posts message 2 so they are delivered on
                    // controlHandler; any other code only logs. Both reports run in either case.
                    if (response.a_5 == 0) {
                        RequestManager.this.messages = response.messages;
                        // the pay module is absent when the registry refuses it (offer id set)
                        PayService payService = PayApi.getInstance().getService();
                        if (!response.payEnabled && payService != null) {
                            payService.showMsgItem(response.payEnabled, response.payItem);
                        }
                        controlHandler.sendEmptyMessage(2);
                    } else {
                        Logger2.logError("YSDK MSGBOX", "get bad response");
                    }
                    reportPushResponse(response);
                    reportResponse(response);
                }
            });
            k.a().a(msgPushRequest);
            reportRequest();
        }
    }

    private class ControlHandler extends Handler {
        public ControlHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 3:
                    pushReceiver.showPending();
                    break;
                case 2:
                    requestManager.consumeMessages();
                    break;
            }
        }
    }

    /**
     * Handles only message 1, which OnLoginNotify posts, and answers it with a fetch.
     */
    private class PollHandler extends Handler {

        public PollHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 1:
                    requestManager.fetchMessages();
                    break;
            }
        }
    }

}
