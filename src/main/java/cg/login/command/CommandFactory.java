/*
 * Maps an event name to a Command, passing the still-encoded data to the three concrete commands.
 * It falls back to the shared DefaultCommand for an empty event, PLATFORM_REMOTE_EVENT or any
 * unknown name.
 */
package cg.login.command;

import android.text.TextUtils;

import app.log.Logger2;

/**
 * app到sdk的事件->command
 */
public class CommandFactory {
    public static Command create(String event, String data) {
        if (TextUtils.isEmpty(event)) {
            Logger2.info("YSDK_CG_LOGIN", "createCGClientCommand empty event");
            return DefaultCommand.getInstance();
        }

        Logger2.info("YSDK_CG_LOGIN", "createCGClientCommand event= " + event);

        Command clientCommand;
        // Constructing these commands already decodes their data, and the cancel command also logs
        // it, so that work happens here before execute.
        switch (event) {
            case "CG_INIT_YSDK_EVENT":
                clientCommand = new CgInitCommand(data);
                break;
            case "SHOW_CG_DEBUG_VIEW":
                clientCommand = new ShowDebugViewCommand(data);
                break;
            case "AUTH_LOGIN_CANCEL_FAIL":
                clientCommand = new AuthLoginCancelCommand(data);
                break;
            case "PLATFORM_REMOTE_EVENT":
                // The shared DefaultCommand ignores this event's data and logs only its own
                // empty-data message.
                clientCommand = DefaultCommand.getInstance();
                break;
            default:
                clientCommand = DefaultCommand.getInstance();
                break;
        }
        return clientCommand;
    }
}
