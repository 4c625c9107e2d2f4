/*
 * Shared fallback command that only logs an error when executed.
 */
package cg.login.command;

import android.text.TextUtils;

import app.log.Logger2;

public class DefaultCommand extends BaseCommand {

    private static final DefaultCommand INSTANCE = new DefaultCommand();

    private DefaultCommand() {
        super(null);
    }

    public static Command getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        String msg = "default command";
        // data is always null, because the private constructor passes null, so the logged text is
        // always "default command : empty data".
        if (!TextUtils.isEmpty(data)) {
            msg = "clientCommand= " + data;
        } else {
            msg += " : empty data";
        }
        Logger2.error("YSDK_CG_LOGIN", msg);
    }
}
