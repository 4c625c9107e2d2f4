package com.tencent.ysdk.module.stat;

/**
 * A report held back until the queue flushes.
 */
public interface DelayReport {
    void execute();
}
