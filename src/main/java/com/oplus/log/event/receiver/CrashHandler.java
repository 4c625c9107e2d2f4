/*
 * Turns uncaught exceptions into log records. install saves the current default handler and puts
 * this one in its place. On a crash, the stack trace is rendered to text and appended to the sink
 * as a type 5 "crash_info" record. The crash is then passed on to the saved handler.
 */
package com.oplus.log.event.receiver;

import android.content.Context;

import com.oplus.log.core.LogSink;
import com.oplus.log.event.LogRecord;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previousHandler;
    private LogSink listener;

    public CrashHandler(LogSink listener) {
        this.listener = listener;
    }

    public final void uncaughtException(Thread thread, Throwable th) {
        // With no sink, nothing is logged and the crash is not forwarded to the previous handler
        // either.
        if (this.listener != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            // Closing flushes the writer, so the whole trace is in stringWriter before toString is
            // called.
            printWriter.close();
            LogRecord logRecord = new LogRecord("crash_info", stringWriter.toString(), (byte) 5, thread.getName(), null);
            this.listener.appendCrash(logRecord);
            // hand the crash on to the handler that was installed before
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
            // Null when no default handler existed before install.
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, th);
            }
        }
    }

    public final void install(Context context) {
        // This must be read before setDefaultUncaughtExceptionHandler; reading it afterwards would
        // return this handler, and forwarding would call itself endlessly.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
