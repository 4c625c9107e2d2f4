package com.tencent.ysdk.shell.framework.k;

/**
 * Receives the response object of a request (on the main looper).
 */
public interface h {
    void a(Object response);
}
