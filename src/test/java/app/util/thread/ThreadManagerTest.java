package app.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    @Test
    public void executeRunsOffTheMainThreadAndMainThreadWorkRunsOnIt() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        ThreadManager.getInstance().execute(() -> {
            worker.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(worker.get() != Looper.getMainLooper().getThread());

        AtomicReference<Thread> main = new AtomicReference<>();
        ThreadManager.getInstance().runOnMainThreadDelayed(() -> main.set(Thread.currentThread()), 100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Looper.getMainLooper().getThread(), main.get());
    }

    @Test
    public void namedLoopersAreKeptAndDelayedWorkCountsSeconds() {
        ThreadManager threads = ThreadManager.getInstance();
        assertSame(Looper.getMainLooper(), threads.getLooper(0));
        assertEquals("YSDK_BG", threads.getLooper(1).getThread().getName());
        assertEquals("YSDK_REQUEST", threads.getLooper(2).getThread().getName());
        assertSame(threads.getLooper(2), threads.getLooper(2));
        Looper temp = threads.getLooper(3);
        assertEquals("YSDK_TEMP", temp.getThread().getName());

        AtomicBoolean ran = new AtomicBoolean();
        threads.executeDelayed(() -> ran.set(true), 2);
        shadowOf(temp).idleFor(Duration.ofMillis(1999));
        assertFalse(ran.get());
        shadowOf(temp).idleFor(Duration.ofMillis(1));
        assertTrue(ran.get());
    }
}
