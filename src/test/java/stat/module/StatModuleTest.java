package stat.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import app.hades.HadesBridge;
import app.login.platform.DurationReporter;
import app.netinfo.DeviceInfo2;
import app.sdk.UserApi;
import app.msgbox2.MsgBoxReporter;
import app.stat.delay.DelayReportApiImpl;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.m.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatModuleTest {

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "stat-device-1");
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private static UserLoginRet startAndLogin() throws InterruptedException {
        return SignedInGame.awaitLogin(Robolectric.buildActivity(ExampleActivity.class).setup().get());
    }

    private static List<BeaconEvent> sent(String code, int from) {
        List<BeaconEvent> events = BeaconReport.getInstance().getEvents();
        List<BeaconEvent> found = new ArrayList<>();
        for (BeaconEvent e : events.subList(from, events.size())) {
            if (code.equals(e.code)) {
                found.add(e);
            }
        }
        return found;
    }

    @Test
    public void reportsCarryTheReportFieldsTheCallersValuesAndGoTwice() throws Exception {
        UserLoginRet login = startAndLogin();
        int from = BeaconReport.getInstance().getEvents().size();

        MsgBoxReporter.reportWithIds("YSDK_MsgBox_POP", 0, "show", "push-1", "https://h5.example/page");
        BeaconEvent event = sent("YSDK_MsgBox_POP", from).get(0);
        assertEquals("YSDK_MSGBOX_1", event.params.get("msg_version"));
        assertEquals("push-1", event.params.get("pushId"));
        assertEquals("com.huix.game", event.params.get("package_name"));
        assertEquals("10000001", event.params.get("channel_id"));
        assertEquals("guest", event.params.get("login_type"));
        assertEquals(login.open_id, event.params.get("open_id"));
        assertEquals(DeviceInfo2.readAndroidId(RuntimeEnvironment.getApplication()), event.params.get("android_id"));
        // The second copy goes under the Beacon app key without the "YSDK_" prefix.
        assertEquals("YOUR_BEACON_APP_KEY", sent("MsgBox_POP", from).get(0).appKey);

        HadesBridge.reportPayDetail("risk", "https://pay.example/order");
        BeaconEvent pay = sent("event_PayReport_unsafe", from).get(0);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), pay.params.get("pay_os"));
        assertEquals("https://pay.example/order", pay.params.get("fullurl"));
    }

    @Test
    public void aLoginRunsTheDelayedReportsAndStartsTheGameTimeReport() throws Exception {
        List<String> ran = new ArrayList<>();
        DelayReportApiImpl.getInstance().addDelayReport(() -> ran.add("first"));
        DelayReportApiImpl.getInstance().addDelayReport(() -> ran.add("second"));
        startAndLogin();
        assertEquals(2, ran.size());
        assertEquals("first", ran.get(0));

        DurationReporter duration = (DurationReporter) b.a().a("YSDKDuration");
        assertNotNull(duration);
        int from = BeaconReport.getInstance().getEvents().size();
        duration.f();
        assertEquals(1, duration.a());
        BeaconEvent event = sent("YSDK_Game_GameTime", from).get(0);
        assertEquals("5", event.params.get("gameType"));
        assertTrue(Long.parseLong(event.params.get("gameTime")) < 600);
    }

    @Test
    public void loginRequestAndRoleInfoReportsCarryTheirFields() throws Exception {
        int from = BeaconReport.getInstance().getEvents().size();
        startAndLogin();
        BeaconEvent request = sent("YSDK_User_Login_Request", from).get(0);
        assertEquals("1", request.params.get("loginType"));
        assertEquals("1450000001", request.params.get("offerid"));
        assertEquals("10000001", request.params.get("channel"));
        assertEquals("7", request.params.get("platform"));

        HashMap<String, String> extra = new HashMap<>();
        extra.put("roleLevel", "13");
        extra.put("vip", "2");
        UserApi.reportRoleInfo("z1", "North", "r9", "Hero", 1700000000L, 12, 1700000100L, extra);
        BeaconEvent role = sent("YSDK_User_Role_Info", from).get(0);
        assertEquals("z1", role.params.get("zoneId"));
        assertEquals("North", role.params.get("zoneName"));
        assertEquals("r9", role.params.get("roleId"));
        assertEquals("Hero", role.params.get("roleName"));
        assertEquals("1700000000", role.params.get("roleCTime"));
        assertEquals("1700000100", role.params.get("roleLevelMTime"));
        // The game's own values come last and win.
        assertEquals("13", role.params.get("roleLevel"));
        assertEquals("2", role.params.get("vip"));
    }
}
