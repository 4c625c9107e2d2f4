package app.sdk.shell.core.module.stat;

import app.log.Logger2;

/** Logs an error that a report path swallowed. */
public class ErrorLogger {
    public static void report(String message, Throwable e) {
        Logger2.error("YSDK_ERROR", (message == null ? "" : message + ": ") + e);
    }
}
