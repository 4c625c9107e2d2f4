/*
 * Keeps one process-wide monitor in a static field guarded by the class lock, and turns dispatcher
 * calls into monitor actions: one index initialises the monitor with the app key, another parses
 * three JSON texts and reports them as an event. ApiTimer measures wall-clock time from start() to
 * a report call and sends it through whatever instance is registered at that moment.
 */
package app.device.info;

import org.json.JSONObject;

public abstract class AbstractMonitor extends EventDispatcher.EventHandler {

    private static AbstractMonitor instance;

    public synchronized static AbstractMonitor getInstance() {
        return instance;
    }

    public synchronized static void setInstance(AbstractMonitor instance) {
        AbstractMonitor.instance = instance;
    }

    @Override
    public Object handle(int index, int length, long requestId, String appKey, Object data) throws Throwable {
        if (index == 0x00020001) {
            if (appKey != null && initMonitor(appKey)) {
                // Success returns a decoded string; a null appKey or a false from initMonitor
                // gives null.
                return (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
            }
            return null;
        } else if (index == 0x00020002) {
            // data must be a String[]; with fewer than three entries nothing is reported, and each
            // of the first three must be JSON object text or the JSONException leaves handle.
            String[] args = (String[]) data;
            if (appKey != null && args != null && args.length >= 3) {
                reportEvent(appKey, new JSONObject(args[0]), new JSONObject(args[1]), new JSONObject(args[2]));
            }
        }
        return null;
    }


    public abstract void reportSla(long duration, long startTime, String serviceName, String url, String metricName, int code, JSONObject params);

    public abstract void reportApiError(long duration, long startTime, String serviceName, String url, String metricName, int code, JSONObject params);

    public abstract void reportEvent(String eventName, JSONObject header, JSONObject body, JSONObject third);

    public abstract boolean initMonitor(String appKey);


    /**
     * start must come first: otherwise startTime is 0 and the reported duration equals the current
     * epoch time in milliseconds.
     */
    public static class ApiTimer {
        private String apiName;
        private String params;
        private long startTime;
        private long duration;

        public void start(String apiName) {
            this.apiName = apiName;
            this.params = null;
            startTime = System.currentTimeMillis();
        }

        public void reportApiError(String serviceName, int code) {
            AbstractMonitor monitor = AbstractMonitor.getInstance();
            if (monitor == null) return;
            // Duration is now minus start, e.g. start at 1000 and report at 1250 gives 250.
            duration = System.currentTimeMillis() - startTime;
            monitor.reportApiError(duration, startTime, apiName, params, serviceName, code, null);
        }

        public void reportSla(String serviceName, int code) {
            AbstractMonitor monitor = AbstractMonitor.getInstance();
            if (monitor == null) return;
            duration = System.currentTimeMillis() - startTime;
            monitor.reportSla(duration, startTime, apiName, params, serviceName, code, null);
        }
    }
}
