package app.device.info;

import android.content.Context;

/**
 * Entry point of the id and environment handlers: a request names an event code, the caller's
 * Context is kept for the handlers, and the handler for the code answers. Codes 0x0002xxxx go to
 * the monitor set with AbstractMonitor.setInstance; other codes have no handler and answer null.
 */
public final class EventDispatcher {

    public static Object dispatch(int code, int length, long requestId, String value, Context context) {
        if (context != null) {
            AppContextHolder.getInstance().setContext(context);
        }
        EventHandler handler = (code & 0xFFFF0000) == 0x00020000 ? AbstractMonitor.getInstance() : null;
        if (handler == null) {
            return null;
        }
        try {
            return handler.handle(code, length, requestId, value, null);
        } catch (Throwable t) {
            return null;
        }
    }

    /** One handler: handle goes to invoke, whose default goes to collect; each answers null unless overridden. */
    public abstract static class EventHandler {

        public Object handle(int index, int length, long requestId, String appKey, Object data) throws Throwable {
            return invoke(index, requestId, appKey, data);
        }

        protected Object invoke(int index, long requestId, String appKey, Object data) throws Throwable {
            return collect(index, requestId, appKey, data);
        }

        public Object collect(int index, long requestId, String appKey, Object data) throws Throwable {
            return null;
        }
    }
}
