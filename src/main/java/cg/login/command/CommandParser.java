/*
 * Turns a JSON client message into a Command by reading eventType, data and traceId. A message
 * whose non-empty traceId was seen before is dropped; otherwise creation is delegated to
 * CommandFactory.
 */
package cg.login.command;

import android.text.TextUtils;

import app.log.Logger2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * app到sdk的通知解析器
 */
public class CommandParser {

    /**
     * Static, so repeats are caught across all parser instances for the life of the process.
     * Entries are never removed.
     */
    private static final Set<String> executedTraceIds = new HashSet<>();

    public Command parse(String clientCommand) {
        if (clientCommand == null) {
            return DefaultCommand.getInstance();
        }
        try {
            JSONObject obj = new JSONObject(clientCommand);
            String event = obj.optString("eventType");
            String data = obj.optString("data");
            String traceId = obj.optString("traceId");
            // Example: the first message with traceId t1 is recorded and built, while a later one
            // with t1 returns DefaultCommand. Messages without a traceId are never deduplicated.
            if (!TextUtils.isEmpty(traceId) && executedTraceIds.contains(traceId)) {
                Logger2.info("YSDK_CG_LOGIN", "this command is executed:" + traceId);
                return DefaultCommand.getInstance();
            }

            if (!TextUtils.isEmpty(traceId)) {
                // Recorded before the command is created, so a message whose creation throws still
                // counts as executed.
                executedTraceIds.add(traceId);
                Logger2.info("YSDK_CG_LOGIN", "add this command:" + traceId);
            }

            return CommandFactory.create(event, data);
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "parse client event fail." + e.getMessage());
        }
        // Malformed JSON also ends here, after the error is logged.
        return DefaultCommand.getInstance();
    }
}
