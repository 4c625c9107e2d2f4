package app.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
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
}
