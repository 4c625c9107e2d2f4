/*
 * Lazily created singleton that hands work to threads: the main looper, three named
 * HandlerThreads, and a fixed pool of three lowest-priority threads. execute submits to the pool.
 * executeDelayed and runOnMainThreadDelayed post through Handlers bound to the temp and main
 * loopers. getLooper starts a HandlerThread the first time its type is asked for. Threads,
 * handlers and the executor are created on demand and kept for the life of the singleton.
 */
package app.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    private HandlerThread backgroundThread = null;

    private HandlerThread requestThread = null;
    private HandlerThread tempThread = null;
    private Handler mainHandler;

    private ExecutorService executor;
    private Handler tempHandler;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThreadManager instance = null;

    private ThreadManager() {

    }

    /**
     * The unlocked first check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }

        }
        return instance;
    }

    /**
     * Creates a new main-looper Handler per call, so it can be called from any thread and needs no
     * stored handler.
     */
    public void runOnMainThread(Runnable runnable) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delay is in milliseconds here, unlike executeDelayed, which takes seconds.
     */
    public void runOnMainThreadDelayed(Runnable runnable, int delay) {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(this.getLooper(0));
        }

        this.mainHandler.postDelayed(runnable, (long)delay);
    }

    // 0: main looper, 1: background thread, 2: request thread, anything else: temp thread
    public Looper getLooper(int type) {
        Looper looper = null;
        if (type == 0) {
            looper = Looper.getMainLooper();
        } else {
            HandlerThread thread = null;
            if (type == 1) {
                if (this.backgroundThread == null) {
                    this.backgroundThread = new HandlerThread("YSDK_BG");
                    this.backgroundThread.start();
                }

                thread = this.backgroundThread;
            } else if (type == 2) {
                if (this.requestThread == null) {
                    this.requestThread = new HandlerThread("YSDK_REQUEST");
                    this.requestThread.start();
                }

                thread = this.requestThread;
            } else {
                if (this.tempThread == null) {
                    this.tempThread = new HandlerThread("YSDK_TEMP");
                    this.tempThread.start();
                }

                thread = this.tempThread;
            }

            // HandlerThread.getLooper blocks until the thread started above has prepared its
            // looper.
            looper = thread.getLooper();
        }

        return looper;
    }


    /**
     * The pool is made on the first call; if creating the fixed pool throws, a cached pool with
     * the same kind of factory is used instead. A failed submit, such as a rejection, is printed
     * and the task is dropped.
     */
    public void execute(Runnable runnable){
            if (this.executor == null) {
                try {
                    this.executor = Executors.newFixedThreadPool(3, new NamedThreadFactory());
                } catch (Throwable e) {
                    this.executor = Executors.newCachedThreadPool(new NamedThreadFactory());
                }
            }

            try {
                this.executor.submit(runnable);
            } catch (Throwable e) {
                e.printStackTrace();
            }

    }

    // delay is given in seconds
    public void executeDelayed(Runnable run, int delay) {
        if (this.tempHandler == null) {
            this.tempHandler = new Handler(this.getLooper(3));
        }

        // Seconds are turned into milliseconds; e.g. a delay of 5 posts the task after 5000 ms on
        // the temp thread.
        this.tempHandler.postDelayed(run, (long)(delay * 1000));
    }


    /**
     * Names each thread with a fixed prefix, a pool number and a running thread count, and makes
     * every thread non-daemon at priority 1.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1 for each factory instance, so each factory's prefix ends in "pool-1".
         */
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup threadGroup;
        private final String namePrefix;

        public static final String THREAD_NAME_PREFIX = "YSDK_TEMP_THREADS- ";

        public NamedThreadFactory() {
            SecurityManager securitymanager = System.getSecurityManager();
            this.threadGroup = securitymanager != null ? securitymanager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = THREAD_NAME_PREFIX + "pool-" + this.poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // The first thread gets the prefix followed by "pool-1" and "1", the second ends in
            // "pool-12"; a stack size of 0 lets the VM choose.
            Thread thread = new Thread(this.threadGroup, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            // Priority 1 is Thread.MIN_PRIORITY, so pool threads run at the lowest Java priority.
            if (thread.getPriority() != 1) {
                thread.setPriority(1);
            }

            return thread;
        }
    }


}
