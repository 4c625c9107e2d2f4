package app.stat;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's reporting entry point: each event gets its code, message, platform, open id, mode and
 * module next to the caller's values and goes to the stat module (which hands it to Beacon).
 * Events reported before the stat module is set are kept and sent when it comes.
 */
public class ReportSender {
    private static final String TAG = "YSDK_REPORT";
    private static final int MAX_PENDING = 200;
    private static final String ERROR_EVENT = "YSDK_Error_Report";

    private static Module module;
    private static final List<Object[]> pending = new ArrayList<>();
    private static final ThreadLocal<Boolean> buildingParams = ThreadLocal.withInitial(() -> false);

    /** The stat module registers itself here when it starts. */
    public static void setModule(Module statModule) {
        List<Object[]> queued;
        synchronized (pending) {
            module = statModule;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] event : queued) {
            deliver(statModule, event);
        }
    }

    public static void report(String event, int code, String msg, Map params, long time, boolean realtime) {
        send(event, code, msg, 0, "", params, time, realtime, LoginMode.Default, "", null);
    }

    public static void report(String event, int code, String msg, int platform, String openId, Map params,
                              long time, boolean realtime) {
        send(event, code, msg, platform, openId, params, time, realtime, LoginMode.Default, "", null);
    }

    public static void report(String event, int code, String msg, int platform, String openId, Map params,
                              long time, boolean realtime, LoginMode mode, String moduleName) {
        send(event, code, msg, platform, openId, params, time, realtime, mode, moduleName, null);
    }

    public static void report(String event, int code, String msg, Map params, long time, boolean realtime,
                              LoginMode mode, String moduleName) {
        send(event, code, msg, 0, "", params, time, realtime, mode, moduleName, null);
    }

    /** The token is not reported; the callback names the part the event comes from. */
    public static void report(String event, int code, String msg, Map params, long time, boolean realtime,
                              ReportCallback callback, String openId, String token, LoginMode mode,
                              String moduleName) {
        send(event, code, msg, 0, openId, params, time, realtime, mode, moduleName, callback);
    }

    public static void send(String event, int code, String msg, Map params, long time, boolean realtime) {
        report(event, code, msg, params, time, realtime);
    }

    public static void send(String event, int code, String msg, int platform, String openId, Map params,
                            long time, boolean realtime) {
        report(event, code, msg, platform, openId, params, time, realtime);
    }

    public static void reportEvent(String event, int code, String msg, Map params, long time, boolean realtime) {
        report(event, code, msg, params, time, realtime);
    }

    public static void reportEvent(String event, int code, String msg, int platform, String openId, Map params,
                                   long time, boolean realtime) {
        report(event, code, msg, platform, openId, params, time, realtime);
    }

    public static void reportEvent(String event, int code, String msg, int platform, String openId, Map params,
                                   long time, boolean realtime, LoginMode mode, String moduleName) {
        report(event, code, msg, platform, openId, params, time, realtime, mode, moduleName);
    }

    /** A login result; ret 0 is success. */
    public static void reportLoginResult(int ret, String msg, int platform, String openId, Map params,
                                         long startTime, boolean realtime, LoginMode mode, String moduleName) {
        send(ret == 0 ? "YSDK_User_Login_Success" : "YSDK_User_Login_Failure", ret, msg, platform, openId,
                params, startTime, realtime, mode, moduleName, null);
    }

    public static void reportSuccess(int code, String msg, int platform, String openId, Map params,
                                     long startTime, boolean realtime, LoginMode mode, String moduleName) {
        send("YSDK_User_Login_Success", code, msg, platform, openId, params, startTime, realtime, mode,
                moduleName, null);
    }

    public static void reportFailure(int code, String msg, int platform, String openId, Map params,
                                     long startTime, boolean realtime, LoginMode mode, String moduleName) {
        send("YSDK_User_Login_Failure", code, msg, platform, openId, params, startTime, realtime, mode,
                moduleName, null);
    }

    /** An error caught in the SDK; extra is a map of values (or a throwable) to report with it. */
    public static void report(Object extra, Throwable error) {
        Map<String, String> params = new HashMap<>();
        if (extra instanceof Map) {
            for (Object entry : ((Map) extra).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        } else if (extra instanceof Throwable) {
            params.put("cause", String.valueOf(extra));
        }
        if (error != null) {
            params.put("exception", error.getClass().getName());
            params.put("exception_msg", String.valueOf(error.getMessage()));
            StackTraceElement[] stack = error.getStackTrace();
            params.put("exception_at", stack.length > 0 ? stack[0].toString() : "");
        }
        Log.e(TAG, "error report " + params, error);
        send(ERROR_EVENT, -1, error == null ? "" : String.valueOf(error.getMessage()), 0, "", params,
                System.currentTimeMillis(), false, LoginMode.Default, "", null);
    }

    public static void reportError(Object extra, Throwable error) {
        report(extra, error);
    }

    public static void reportException(Object extra, Throwable error) {
        report(extra, error);
    }

    private static void send(String event, int code, String msg, int platform, String openId, Map params,
                             long time, boolean realtime, LoginMode mode, String moduleName,
                             ReportCallback callback) {
        Map<String, String> action = new HashMap<>();
        // ReportParams reports its own failures through here: those reports go without the fields.
        if (!buildingParams.get()) {
            buildingParams.set(true);
            try {
                // The report fields (app, device, session and login) go first; the caller's values win.
                Map fields = ReportParams.buildReportParams(ReportParams.buildCommonParams(new HashMap()));
                for (Object entry : fields.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    action.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            } catch (Exception e) {
                Log.w(TAG, "report params: " + e);
            } finally {
                buildingParams.set(false);
            }
        }
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                action.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        action.put("result_code", String.valueOf(code));
        action.put("result_msg", msg == null ? "" : msg);
        action.put("platform", String.valueOf(platform));
        action.put("open_id", openId == null ? "" : openId);
        action.put("report_mode", String.valueOf(mode == null ? LoginMode.Default : mode));
        action.put("module", moduleName == null ? "" : moduleName);
        if (callback != null) {
            action.put("source", callback.name());
        }
        // The time is a start or event time, in seconds or milliseconds depending on the caller.
        long millis = time > 0 && time < 100000000000L ? time * 1000 : time;
        long elapse = millis > 0 ? Math.max(0, System.currentTimeMillis() - millis) : -1;
        Object[] item = {event, code == 0, elapse, action, realtime};
        Module target;
        synchronized (pending) {
            target = module;
            if (target == null) {
                if (pending.size() < MAX_PENDING) {
                    pending.add(item);
                }
                return;
            }
        }
        deliver(target, item);
    }

    private static void deliver(Module target, Object[] item) {
        try {
            // The caller's values also go as the common values, where the stat module looks for
            // markers such as isCloudEnv.
            target.reportEvent((String) item[0], (Boolean) item[1], (Long) item[2], -1, (Map) item[3],
                    (Map) item[3], (Boolean) item[4]);
        } catch (Exception e) {
            Log.w(TAG, "report " + item[0] + " failed: " + e);
        }
    }
}
