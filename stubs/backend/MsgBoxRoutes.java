// Stand-in for the SDK's own back end (a server that is not rebuilt): the message-box path, served by LocalBackend.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The message-box path of the SDK's back end (/msg/msg_push), answered from the request: the
 * scene picks the messages (login: a pop that differs for new and returning users and a tips line
 * naming the channel; afterpay: a thank-you toast; afterpayFailed: a tips line with the pay error
 * code), the ids in msg_list (used up on the device) are left out, and pay_data switches pay on
 * only for an app that sends its pay offer id.
 */
public final class MsgBoxRoutes {
    private MsgBoxRoutes() {
    }

    public static void register() {
        LocalBackend.register("/msg/msg_push", MsgBoxRoutes::msgPush);
    }

    public static JSONObject msgPush(LocalBackend.Request request) throws Exception {
        String scene = request.param("scene");
        long endTime = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
        JSONArray data = new JSONArray();
        if (scene.equals("login")) {
            boolean newUser = request.param("is_new_user").equals("1");
            data.put(item(newUser ? "login-newcomer" : "login-notice", 1, 1, endTime).put("show_after_sec", 2)
                    .put("title", newUser ? "Welcome" : "Welcome back")
                    .put("text", "Game " + request.param("appid") + " says hello")
                    .put("push_button_text", "Open")
                    .put("push_button_url", request.base() + "/msg/page?scene=login"));
            data.put(item("login-tips", 2, 3, endTime).put("text", "Channel " + request.param("channel")));
        } else if (scene.equals("afterpay")) {
            data.put(item("afterpay-thanks", 3, 1, endTime).put("text", "Thank you for your purchase"));
        } else if (scene.equals("afterpayFailed")) {
            data.put(item("afterpay-failed", 2, 1, endTime)
                    .put("text", "Payment not completed (code " + request.param("pay_errcode") + ")"));
        } else {
            return LocalBackend.refuse(1002, "unknown scene " + scene);
        }
        List<String> usedUp = Arrays.asList(request.param("msg_list").split("_"));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            if (!usedUp.contains(data.getJSONObject(i).getString("message_id"))) {
                kept.put(data.getJSONObject(i));
            }
        }
        boolean payEnabled = !request.param("offerid").isEmpty();
        JSONObject payData = item("pay-closed", 3, 1, endTime).put("pay_enable", payEnabled ? "1" : "0")
                .put("text", payEnabled ? "" : "Pay is not open for game " + request.param("appid"));
        return new JSONObject().put("ret", 0).put("flag", 0).put("msg", "success")
                .put("data", kept).put("pay_data", payData);
    }

    private static JSONObject item(String id, int type, int frequency, long endTime) throws Exception {
        return new JSONObject().put("message_id", id).put("message_type", type)
                .put("show_frequency", frequency).put("end_time", endTime);
    }
}
