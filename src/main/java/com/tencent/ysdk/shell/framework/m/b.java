package com.tencent.ysdk.shell.framework.m;

import android.os.Handler;
import android.util.Log;

import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the named timed tasks on the background looper; a task registered under a name that is
 * already taken replaces the old one.
 */
public class b {
    private static final String TAG = "YSDK_TASK";
    private static final long MINUTE_MS = 60 * 1000L;
    private static volatile b instance;

    private final Map<String, Entry> tasks = new HashMap<>();
    private Handler handler;

    public static b a() {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    instance = new b();
                }
            }
        }
        return instance;
    }

    /** The task registered under this name, or null. */
    public synchronized Object a(String name) {
        Entry entry = this.tasks.get(name);
        return entry == null ? null : entry.task;
    }

    /** Registers the task; its first run comes a() minutes from now. */
    public synchronized void a(a_2 task) {
        if (task == null) {
            return;
        }
        if (this.handler == null) {
            this.handler = new Handler(d.k().a(1));
        }
        b(task.getName());
        Entry entry = new Entry(task);
        this.tasks.put(task.getName(), entry);
        entry.schedule();
    }

    /** Stops and removes the task registered under this name. */
    public synchronized void b(String name) {
        Entry entry = this.tasks.remove(name);
        if (entry != null) {
            this.handler.removeCallbacks(entry);
        }
    }

    private class Entry implements Runnable {
        final a_2 task;

        Entry(a_2 task) {
            this.task = task;
        }

        void schedule() {
            handler.postDelayed(this, Math.max(1, task.a()) * MINUTE_MS);
        }

        @Override
        public void run() {
            synchronized (b.this) {
                if (tasks.get(task.getName()) != this) {
                    return;
                }
            }
            try {
                task.f();
            } catch (Exception e) {
                Log.e(TAG, "task " + task.getName() + " failed", e);
            }
            synchronized (b.this) {
                if (tasks.get(task.getName()) == this) {
                    schedule();
                }
            }
        }
    }
}
