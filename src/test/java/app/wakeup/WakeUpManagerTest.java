package app.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.util.ConfigStore;

import com.huix.game.ExampleActivity;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ysdk.shell.framework.g.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WakeUpManagerTest {
    private static final long DAY = 24 * 3600 * 1000L;

    private static PackageInfo appStore(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.android.qqdownloader";
        info.setLongVersionCode(versionCode);
        return info;
    }

    @Test
    public void limitsSwitchInstalledVersionAndDailyCount() {
        long now = System.currentTimeMillis();
        assertFalse(new WakeUpChecker(false, 3, 0, 100, appStore(200), null).shouldWakeUp());
        assertFalse(new WakeUpChecker(true, 3, 0, 100, null, null).shouldWakeUp());
        assertFalse(new WakeUpChecker(true, 3, 0, 100, appStore(99), null).shouldWakeUp());
        assertTrue(new WakeUpChecker(true, 3, 0, 100, appStore(100), null).shouldWakeUp());
        assertTrue(new WakeUpChecker(true, 3, 0, 100, appStore(100), new WakeUpRecord(now, 2)).shouldWakeUp());
        assertFalse(new WakeUpChecker(true, 3, 0, 100, appStore(100), new WakeUpRecord(now, 3)).shouldWakeUp());
        assertTrue(new WakeUpChecker(true, 3, 0, 100, appStore(100), new WakeUpRecord(now - 2 * DAY, 9)).shouldWakeUp());
    }

    @Test
    public void theStartWakesTheStoreOnceADayAndFallsBackWhenItsServiceIsAbsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(appStore(5));
        // The app store's service is not here: it cannot be bound.
        shadowOf(app).declareComponentUnbindable(
                new ComponentName("com.tencent.android.qqdownloader", "com.tencent.assistant.sdk.SDKSupportService"));
        Map<String, String> config = new HashMap<>();
        config.put("YSDK_WAKEUP_SWITCH", "1");
        config.put("YSDK_WAKEUP_DAILY_LIMIT", "1");
        config.put("YSDK_WAKEUP_MAX_RETRY", "2");
        config.put("YSDK_WAKEUP_MIN_VERSION", "5");
        a_2.a(config);
        // Yesterday's wake-up used up that day's limit: today counts again from one.
        ConfigStore.put("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis() - DAY);
        ConfigStore.put("KEY_LAST_WAKE_COUNT", 1);
        int before = BeaconReport.getInstance().getEvents().size();
        try {
            Robolectric.buildActivity(ExampleActivity.class).setup();
            assertEquals(1, WakeUpManager.getInstance().getWakeUpRecord().getWakeCount());
            // One a day: a second start does not wake it again.
            Robolectric.buildActivity(ExampleActivity.class).setup();
            assertEquals(1, WakeUpManager.getInstance().getWakeUpRecord().getWakeCount());
        } finally {
            a_2.a(Collections.singletonMap("YSDK_WAKEUP_SWITCH", "0"));
        }

        BeaconEvent report = null;
        for (int i = 0; i < 200 && report == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            List<BeaconEvent> events = BeaconReport.getInstance().getEvents();
            for (BeaconEvent e : events.subList(before, events.size())) {
                if ("YSDK_Wake_Up".equals(e.code)) {
                    report = e;
                }
            }
        }
        assertEquals("1", report.params.get("wake_up_type"));
        assertEquals("ysdk wake up yyb", report.params.get("result_msg"));
    }
}
