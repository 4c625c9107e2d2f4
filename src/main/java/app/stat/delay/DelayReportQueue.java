/*
 * Holds DelayReport objects in arrival order until flush runs them. It is a lazily created
 * singleton guarded by double-checked locking on a volatile field.
 */
package app.stat.delay;

import com.tencent.ysdk.module.stat.DelayReport;

import java.util.ArrayDeque;
import java.util.Queue;

public class DelayReportQueue {

    private static volatile DelayReportQueue instance;
    private Queue queue;

    private DelayReportQueue() {
        queue = new ArrayDeque();
    }

    public static DelayReportQueue getInstance() {
        if (instance == null) {
            synchronized (DelayReportQueue.class) { // 这里使用类锁防止多线程同时进入
                if (instance == null) {
                    instance = new DelayReportQueue();
                }
            }
        }
        return instance;
    }

    public void flush(){
        // Drains until the queue is empty, so reports enqueued while an earlier one executes also
        // run in this call.
        while(!queue.isEmpty()){
            DelayReport delayReport = (DelayReport) queue.remove();
            if(delayReport != null){
                delayReport.execute();
            }
        }
    }

    public void enqueue(DelayReport delayReport){
        // ArrayDeque rejects null elements, so passing null here throws a NullPointerException.
        queue.add(delayReport);
    }
}
