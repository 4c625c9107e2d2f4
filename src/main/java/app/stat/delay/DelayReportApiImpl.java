/*
 * Implements IDelayReportApi by passing each DelayReport to the shared DelayReportQueue, where it
 * waits until that queue is flushed.
 */
package app.stat.delay;

import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.stat.IDelayReportApi;

public class DelayReportApiImpl implements IDelayReportApi {

    private static IDelayReportApi instance;

    @Override
    public void addDelayReport(DelayReport delayReport) {
        DelayReportQueue.getInstance().enqueue(delayReport);
    }

    /**
     * Lazy singleton creation: the second null check inside the class lock stops two threads from
     * both creating an instance.
     */
    public static IDelayReportApi getInstance() {
        if (instance == null) {
            synchronized (DelayReportApiImpl.class) { // 这里使用类锁防止多线程同时进入
                if (instance == null) {
                    instance = new DelayReportApiImpl();
                }
            }
        }
        return instance;
    }
}
