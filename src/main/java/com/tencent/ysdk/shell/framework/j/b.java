package com.tencent.ysdk.shell.framework.j;

/**
 * Takes the object it is handed (such as its listener).
 */
public interface b {
    void a(Object arg);
}
