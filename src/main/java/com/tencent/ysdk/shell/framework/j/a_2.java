package com.tencent.ysdk.shell.framework.j;

/**
 * A listener told that something started.
 */
public interface a_2 {
    void a();
}
