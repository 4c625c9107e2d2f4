package sdk.module.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.login.platform.SignInSdk;

import com.huix.game.ExampleActivity;
import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.shell.framework.d;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuglyApiTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void crashesCarryTheGamesExtrasFromItsListenerElseFromItsNativeSide() throws Exception {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));

        // The first use of the API builds the crash module, which starts crash reporting.
        BuglyApi.getInstance().setBuglyListener(new BuglyListener() {
            @Override
            public byte[] OnCrashExtDataNotify() {
                return "level=3".getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String OnCrashExtMessageNotify() {
                return "in battle";
            }
        });
        crash("boom");
        assertEquals("in battle", CrashReport.getCrashExtras().get("extmsg"));
        assertEquals(d.k().p(), CrashReport.getCrashExtras().get("ysdkver"));
        assertEquals("level=3", new String(CrashReport.getCrashExtraData(), StandardCharsets.UTF_8));
        assertEquals("boom", passedOn.get(0).getMessage());

        // Without a listener, the game's native side answers; before the game loads it, nothing.
        BuglyApi.getInstance().setBuglyListener(null);
        crash("no native side");
        assertEquals("", CrashReport.getCrashExtras().get("extmsg"));
        System.loadLibrary("buglynative");
        crash("native side");
        assertTrue(CrashReport.getCrashExtras().get("extmsg").startsWith("native pid="));
        assertTrue(new String(CrashReport.getCrashExtraData(), StandardCharsets.UTF_8).startsWith("native pid="));
    }

    @Test
    public void theSdkVersionIsRecordedUnderTheCrashReportsAppId() throws Exception {
        SignInSdk.reset();
        ReflectionHelpers.setStaticField(BuglyApi.class, "instance", null);
        Robolectric.buildActivity(ExampleActivity.class).setup();
        BuglyApi.getInstance().setBuglyListener(null);
        SharedPreferences infos = RuntimeEnvironment.getApplication().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
        SignInSdk.await(() -> !infos.getAll().isEmpty());
        assertEquals(Map.of(d.k().n(), d.k().p()), infos.getAll());
    }
}
