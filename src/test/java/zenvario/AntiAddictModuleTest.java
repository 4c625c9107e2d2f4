package zenvario;

import static app.login.platform.SignInSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import app.msgbox.MsgBoxManagerTest;
import app.sdk.UserApi;
import app.shell.sdk.core.module.antiaddiction.config.AntiAddictConfig;
import app.zenvario.ZenvaRioManager;

import backend.AntiAddictRoutes;
import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.floatingwindow.b;
import com.tencent.ysdk.shell.framework.m.a_2;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

import org.joor.Reflect;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.module.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictModuleTest {
    private final List<String> heard = new ArrayList<>();
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        AntiAddictRoutes.register();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "aa-device");
        switches("1", "0");
    }

    @After
    public void tearDown() {
        switches("0", "0");
        LocalBackend.stop();
    }

    /** Sets the config switches and drops the module, so that the next use builds it with them. */
    private static void switches(String zenvaRio, String dialog) {
        Map<String, String> config = new HashMap<>();
        config.put("YSDK_ZENVARIO_SWITCH", zenvaRio);
        config.put("YSDK_ZENVARIO_DIALOG_SWITCH", dialog);
        com.tencent.ysdk.shell.framework.g.a_2.a(config);
        Object old = Reflect.on(ModuleManager.getInstance()).field("modules").call("remove", "zenvaRio").get();
        UserApi.getInnerListeners().remove(old);
        Reflect.on(ZenvaRioManager.getInstance()).set("cachedDelegate", null);
        Reflect.onClass(AntiAddictModule.class).set("visitor", false).set("gameStarted", false);
        com.tencent.ysdk.shell.framework.m.b.a().b("YSDKGameDuration");
    }

    private UserLoginRet login() throws InterruptedException {
        game.loginResult = null;
        UserApi.getInstance().login(com.tencent.ysdk.framework.common.ePlatform.Guest);
        return SignedInGame.awaitLogin(game);
    }

    private AntiAddictListener listener() {
        return new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                heard.add("login " + ret.getTraceRuleName());
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                heard.add("time " + ret.getTraceRuleName());
            }
        };
    }

    /** The page the SDK's web window opened last (the latest dialog's browser view), null if none. */
    private static Uri openedPage() {
        Dialog window = ShadowDialog.getLatestDialog();
        FloatWindowWebView page = window == null ? null
                : MsgBoxManagerTest.find(window.getWindow().getDecorView(), FloatWindowWebView.class, null);
        return page == null ? null : Uri.parse(shadowOf(page.b()).getLastLoadedUrl());
    }

    /** A guest without a real name must register: the login fails and the real-name page opens. */
    private String startWithoutRealName() throws Exception {
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        SignedInGame.awaitLogin(game);
        assertEquals(3103, game.loginResult.flag);
        Uri page = openedPage();
        assertNotNull(page);
        assertTrue(page.toString().contains("/hope/realName?openid=" + game.loginResult.open_id));
        assertEquals("YSDKRealNameRegister", page.getQueryParameter("pushId"));
        return game.loginResult.open_id;
    }

    @Test
    public void loginRulesSendTheUnregisteredGuestToTheRealNamePageThenLetTheMinorInWithATip() throws Exception {
        String openId = startWithoutRealName();
        await("execution report", () -> !AntiAddictRoutes.account(openId).executed.isEmpty());
        assertTrue(AntiAddictRoutes.account(openId).executed.get(0).startsWith("xg_smrz_3|HP"));

        AntiAddictRoutes.certify(openId, false);
        ZenvaRioManager.getInstance().setAntiAddictListener(listener());
        UserLoginRet ret = login();
        assertEquals(0, ret.flag);
        assertEquals(openId, UserApi.getInstance().getLoginRecord().open_id);
        assertEquals("login xg_work_tip_1", heard.get(0));
        assertFalse(ZenvaRioManager.getInstance().isVisitor());
    }

    @Test
    public void playTimeIsTimedReportedPausedAndEnded() throws Exception {
        String openId = startWithoutRealName();
        AntiAddictRoutes.certify(openId, false);
        login();
        ZenvaRioManager manager = ZenvaRioManager.getInstance();
        manager.setAntiAddictListener(listener());
        assertTrue(manager.startTimer());
        assertFalse("a second start", manager.startTimer());
        a_2 task = (a_2) com.tencent.ysdk.shell.framework.m.b.a().a("YSDKGameDuration");
        assertEquals(5, task.a());

        // A tick adds the time since the last one; the server's total decides the instruction.
        AntiAddictRoutes.account(openId).played = AntiAddictRoutes.LIMIT - 100;
        task.f();
        await("tick", () -> manager.getPlayTime() > 0);
        assertEquals(AntiAddictRoutes.LIMIT - 100, manager.getPlayTime(), 1);
        await("tip", () -> heard.contains("time xg_alltime_tip_1"));

        AntiAddictRoutes.account(openId).played = AntiAddictRoutes.LIMIT;
        task.f();
        await("stop", () -> heard.contains("time xg_alltime_noplaytime_2"));

        YSDKApi.onPause(game);
        assertNull(com.tencent.ysdk.shell.framework.m.b.a().a("YSDKGameDuration"));
        YSDKApi.onResume(game);
        assertNotNull(com.tencent.ysdk.shell.framework.m.b.a().a("YSDKGameDuration"));
        assertTrue(manager.setGameEnd());
        assertNull(com.tencent.ysdk.shell.framework.m.b.a().a("YSDKGameDuration"));
        assertFalse("ended already", manager.setGameEnd());
    }

    @Test
    public void durationIsCappedAtFiveMinutes() {
        GameDurationTask task = new GameDurationTask(null, false);
        Reflect.on(task).set("startTime", System.currentTimeMillis() / 1000 - 420);
        assertEquals(300, task.getElapsedSeconds());
    }

    @Test
    public void certificationIsQueriedAndRefusedWithoutAToken() throws Exception {
        String openId = startWithoutRealName();
        AntiAddictRoutes.certify(openId, true);
        login();
        List<CertificationRect> rects = new ArrayList<>();
        ZenvaRioManager.getInstance().setCertificationCallback(rects::add);
        await("certification", () -> rects.size() == 1);
        assertEquals(1, rects.get(0).isRealName);
        assertEquals(1, rects.get(0).adultType);

        UserApi.getInstance().logout();
        ZenvaRioManager.getInstance().setCertificationCallback(rects::add);
        await("refusal", () -> rects.size() == 2);
        assertEquals(1002, rects.get(1).code);
        assertEquals("invalid access token", rects.get(1).msg);
    }

    private static JSONObject rules(int type, String ruleFamily) throws Exception {
        return new JSONObject().put("ret", 0).put("traceId", "T1").put("instructions", new JSONArray()
                .put(new JSONObject().put("type", type).put("ruleFamily", ruleFamily).put("title", "t").put("msg", "m")));
    }

    private AntiAddictConfig config() {
        return new AntiAddictConfig() {
            public void onVisitorLoginEnabled() {
                heard.add("visitor");
            }

            public void onVisitorLoginRejected() {
                heard.add("rejected");
            }

            public void onRegisterRequired() {
                heard.add("register");
            }

            public void onVisitorSwitch(int visitorSwitchType) {
                heard.add("switch " + visitorSwitchType);
            }

            public void onLoginLimit(AntiAddictRet ret) {
                heard.add("limit " + ret.getTraceRuleName());
            }
        };
    }

    @Test
    public void eachLoginInstructionTakesItsOwnRoute() throws Exception {
        startWithoutRealName();
        ZenvaRioManager manager = ZenvaRioManager.getInstance();
        manager.setAntiAddictListener(listener());
        manager.setRegisterWindowCloseListener(() -> heard.add("closed"));
        JSONObject visitor = new JSONObject().put("visitorSwitch", 1).put("visitorLoginState", 0);
        JSONObject noVisitor = new JSONObject().put("visitorSwitch", 1).put("visitorLoginState", 1);

        assertFalse(manager.checkLoginRules(new JSONObject().put("ret", 0), visitor, config(), false));
        assertTrue(manager.checkLoginRules(rules(3, "xg_smrz"), visitor, config(), false));
        assertTrue(manager.checkLoginRules(rules(3, "xg_smrz"), noVisitor, config(), true));
        assertTrue(manager.checkLoginRules(rules(2, "xg_work_noplay"), visitor, config(), false));
        assertFalse(manager.isVisitor());
        assertTrue(manager.checkLoginRules(rules(3, "xg_smrz"), visitor, config(), true));
        assertTrue("visitor mode", manager.isVisitor());
        assertFalse(manager.isCertified());
        manager.onLogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[register, rejected, limit xg_work_noplay_2, visitor, switch 1, closed, login xg_work_noplay_2]",
                heard.toString());
        ShadowDialog.reset();
        manager.onExit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit replays the real-name window", "YSDKRealNameRegister",
                openedPage().getQueryParameter("pushId"));

        switches("0", "0");
        assertFalse("switch off", manager.checkLoginRules(rules(3, "xg_smrz"), visitor, config(), false));
    }

    @Test
    public void inDialogModeTheSdkShowsTheNoticeAndReportsItsExecution() throws Exception {
        String openId = startWithoutRealName();
        AntiAddictRoutes.certify(openId, false);
        login();
        switches("1", "1");
        ZenvaRioManager manager = ZenvaRioManager.getInstance();
        manager.setAntiAddictListener(listener());
        JSONObject stop = rules(2, "xg_alltime_noplaytime").getJSONArray("instructions").getJSONObject(0).put("modal", 1);
        manager.onResult(2, new AntiAddictRet(new com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel(stop), "T9"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof b);
        assertTrue(notice.isShowing());
        assertTrue(heard.isEmpty());
        AntiAddictModule module = (AntiAddictModule) ModuleManager.getInstance().getModule("zenvaRio");
        assertTrue(module.isDialogShowing());

        notice.findViewById(app.resource.ResourceUtils.getId("com_tencent_ysdk_anti_addiction_confirm")).performClick();
        assertFalse(module.isDialogShowing());
        assertTrue("the game stops", game.isFinishing());
        await("execution report", () -> AntiAddictRoutes.account(openId).executed.stream()
                .anyMatch(e -> e.startsWith("xg_alltime_noplaytime_2|T9|")));
    }
}
