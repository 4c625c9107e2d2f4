package com.tencent.ysdk.shell.framework.k;

/**
 * Raw result of a request, for callers that read the body themselves (on the main looper).
 */
public abstract class c {
    /** The server answered: HTTP status and body. */
    public abstract void b(int httpCode, String body);

    /** The request could not be sent or read. */
    public abstract void a(int code, String error);
}
