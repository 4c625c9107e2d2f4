package app.stat;

import java.util.Map;

/**
 * The stat module: it sends the events that ReportSender hands it.
 */
public interface Module {
    boolean reportEvent(String eventName, Map params, boolean realtime);

    boolean reportEvent(String eventName, boolean success, long elapse, long size, Map actionParams,
                        Map commParams, boolean realtime);

    String getExtra();

    /** Error codes reported when an answer is missing. */
    enum IconCode {
        ICON_CONFIG_RESPONSE_NULL(-100),
        MSGBOX_RESPONSE_NULL(-101);

        private final int code;

        IconCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
