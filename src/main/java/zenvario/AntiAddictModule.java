/*
 * Enforces anti-addiction rules for the logged-in player and keeps a server timing session for
 * play time. checkLoginRules turns a login-judge payload into instructions, and handleInstruction
 * routes each one to the real-name page, the visitor pages, a rejection or a login-limit notice.
 * setGameStart, setGameBackground, resetTimer and setGameEnd open and close the timing session,
 * and timing replies can raise time-limit notices. All UI work is posted as numbered messages to a
 * main-looper Handler built in initialize, so initialize must run before any path that sends a
 * message. The game-start, visitor and debug flags are static, and a session counts as open while
 * a GameDurationTask is stored under "YSDKGameDuration".
 */
package zenvario;

import sdk.module.BaseModule;
import app.zenvario.ZenvaRioDelegate;
import app.shell.sdk.core.module.antiaddiction.config.AntiAddictConfig;
import zenvario.result.AntiAddictResult;
import zenvario.result.LoginJudgeModel;
import zenvario.result.VisitorLoginModel;
import zenvario.params.JudgeTimingParams;
import zenvario.params.QueryCertificationParams;
import zenvario.request.JudgeTimingRequest;
import zenvario.request.QueryCertificationRequest;
import zenvario.request.ReportExecuteRequest;
import zenvario.response.CertificationResponse;
import zenvario.response.JudgeTimingResponse;
import app.stat.ReportSender;
import app.sdk.LoginNotifyListener;
import app.sdk.UserApi;
import app.sdk.internal.core.base.common.EventDispatcher;
import app.log.Logger2;
import app.util.thread.ThreadManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.floatingwindow.b;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;
import com.tencent.ysdk.shell.framework.o.c.a_2;
import com.tencent.ysdk.shell.framework.web.browser.e;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves two roles: it receives login notifications through OnLoginNotify, and it implements the
 * delegate calls that the host makes for checks, timing and listeners.
 */
public class AntiAddictModule extends BaseModule implements LoginNotifyListener, ZenvaRioDelegate
{

    /**
     * Written only by JudgeTimingCallback after a reply whose a_5 is 0. It stays 0 until the first
     * such reply, and getPlayTime returns it unchanged.
     */
    private int gameDuration;
    /**
     * Static, so the value is shared by every instance of the module; setDebugMode changes it for
     * all of them at once.
     */
    private static boolean debugMode;
    private static boolean visitor;
    /**
     * Set in setGameStart once the switch, login and b.f() checks pass, even when a session is
     * already open; cleared only by setGameEnd. setGameBackground and resetTimer do nothing while
     * it is false.
     */
    private static boolean gameStarted;
    /**
     * Set by showWindow and cleared only through setDialogShowing, so a window that never reports
     * its dismissal blocks every later window.
     */
    private boolean windowShowing;
    /**
     * Read from config once, in initialize. While it is false, checkLoginRules and setGameStart
     * refuse and return false.
     */
    private boolean antiAddictSwitch = false;
    /**
     * Chooses between the module's own window and the host listener for notices. When it is true,
     * a login notification also starts timing.
     */
    private boolean dialogSwitch;
    /**
     * Null until initialize runs. Every message path calls sendMessage on it.
     */
    private Handler handler;
    /**
     * Overwritten for each instruction handled, so when several instructions arrive only the last
     * one remains for onLogout and onExit.
     */
    private AntiAddictResult pendingInstruction;
    /**
     * While this is null, onResult and message cases 2 and 3 drop the notice instead of calling
     * it.
     */
    private AntiAddictListener listener;
    private AntiRegisterWindowCloseListener windowCloseListener;

    public AntiAddictModule()
    {
        name = "zenvaRio";
    }

    private void showWindow(AntiAddictRet antiAddictRet)
    {
        // One window at a time: the window clears the guard through setDialogShowing(false) when it
        // is dismissed.
        if (windowShowing)
        {
            return;
        }
        windowShowing = true;
        // The instruction is passed to the window together with the object from d.k().b(), the
        // same call that runWhenActivityResumed treats as the current activity.
        b window = new b(d.k().b(), antiAddictRet);
        EventDispatcher.dispatch(window);
    }

    /**
     * Reached from message case 3 and from onResult code 2. With the dialog switch on, the
     * listener is bypassed and the notice goes to the window.
     */
    private void showTimeLimitNotice(AntiAddictRet antiAddictRet)
    {
        if (dialogSwitch)
        {
            showWindow(antiAddictRet);
            return;
        }
        listener.onTimeLimitNotify(antiAddictRet);
    }

    /**
     * Runs on a ThreadManager worker so the report never blocks the caller of loadUrl, which may
     * be the main thread.
     */
    private void reportWebviewBuildCost(final long costMillis, final String url, final HashMap extras) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map extras = new HashMap();
                extras.put("url", url);
                extras.put("duration", String.valueOf(costMillis));
                if ((extras != null) && (extras.containsKey("pushId"))) {
                    extras.put("id", extras.get("pushId"));
                }
                // The event time is taken when the report runs, not when the build started, so it
                // can trail the measured interval.
                ReportSender.report("ysdkAntiWebviewBuildCost", 0, "webview build cost", extras, System.currentTimeMillis(), true);
            }
        });
    }

    /**
     * Reached from message case 2, from the visitor path in case 4 and from onResult code 1. The
     * dialog switch selects window or listener, as in showTimeLimitNotice.
     */
    private void showLoginLimitNotice(AntiAddictRet antiAddictRet)
    {
        if (dialogSwitch)
        {
            showWindow(antiAddictRet);
            return;
        }
        listener.onLoginLimitNotify(antiAddictRet);
    }

    /**
     * Sends one analytics event per instruction. handleInstruction passes "login" as the
     * opportunity and JudgeTimingCallback passes "time".
     */
    private void reportInstruction(AntiAddictRet antiAddictRet, String opportunity) {
        if (antiAddictRet == null) {
            return;
        }
        HashMap extras = new HashMap();
        extras.put("Instruction_type", String.valueOf(antiAddictRet.type));
        extras.put("Instruction_name", antiAddictRet.getTraceRuleName());
        extras.put("Instruction_rulefamily", antiAddictRet.ruleFamily);
        extras.put("Instruction_opportunity", opportunity);
        extras.put("Instruction_title", antiAddictRet.title);
        extras.put("Instruction_content", antiAddictRet.content);
        extras.put("Instruction_url", antiAddictRet.url);
        ReportSender.report("YSDK_Instruction_Request", 0, "anti addiction instruction", extras, System.currentTimeMillis(), true);
    }

    /**
     * Posts to the decor view, so the runnable runs later on the main thread. If the activity is
     * missing, finishing or has no window or decor view, the failure is only logged and the
     * runnable is dropped, not retried.
     */
    private void runWhenActivityResumed(final Runnable runnable) {
        final Activity activity = d.k().b();
        if ((activity == null) || (activity.isFinishing()) || (activity.getWindow() == null) || (activity.getWindow().getDecorView() == null)) {
            Logger2.e("YSDK", "show real name window fail because cur activity is invalid");
            return;
        }
        Logger2.i("YSDK", "loadUrlWhenActivityResumed= " + activity.toString());
        activity.getWindow().getDecorView().post(runnable);
    }

    /**
     * The measured cost spans only the activity checks and the post call. The runnable, and with
     * it the page load, runs after the measurement ends.
     */
    private void loadUrl(final String url, final HashMap extras, final e.b callback) {
        Logger2.i("YSDK", "AntiAddictModule loadUrl");
        long startMillis = System.currentTimeMillis();
        this.runWhenActivityResumed(new Runnable() {
            @Override
            public void run() {
                Logger2.i("YSDK", "loadUrlWhenActivityResumed");
                a_2.a(d.k().m(), url, null, 2, extras, callback);
            }
        });
        reportWebviewBuildCost(System.currentTimeMillis() - startMillis, url, extras);
    }

    /**
     * Only with the dialog switch on does a login start timing by itself; otherwise the host must
     * call setGameStart. Its checks still apply, and a false result is ignored here.
     */
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet)
    {
        if (dialogSwitch)
        {
            setGameStart();
        }
    }

    /**
     * Returns the server-reported duration cached by the timing callback, not a locally counted
     * time.
     */
    @Override
    public int getPlayTime()
    {
        return this.gameDuration;
    }

    /**
     * Reopens a timing session after a return to the foreground. It proceeds only while
     * gameStarted is true and no session is stored, which is the state setGameBackground leaves
     * behind.
     */
    @Override
    public void resetTimer()
    {
        if (!gameStarted) {
            return;
        }

        debugLog("resetGameStartFromBackground");
        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
        if (hasGameDuration()) {
            return;
        }

        JudgeTimingParams judgeTimingParams = new JudgeTimingParams();
        // Type 11 opens a timing session and type 13 closes it with the elapsed seconds, as
        // setGameBackground and setGameEnd send.
        judgeTimingParams.factType = 11;
        judgeTimingParams.platform = ePlatform.getEnum(userLoginRet.platform);
        judgeTimingParams.openId = userLoginRet.open_id;
        int visitorSwitch = 0;
        if (visitor) {
            visitorSwitch = 1;
        }
        judgeTimingParams.visitorSwitch = visitorSwitch;
        JudgeTimingCallback judgeTimingCallback = new JudgeTimingCallback();
        // This start request carries no callback, so its reply neither updates gameDuration nor
        // queues notices. The new callback object goes only to the stored task.
        JudgeTimingRequest judgeTimingRequest = new JudgeTimingRequest(judgeTimingParams, null);
        getTaskManager().a(judgeTimingRequest);
        // Storing the task under the session key is what makes hasGameDuration report an open
        // session. The task takes the visitor flag as it stands now.
        GameDurationTask gameDurationTask = new GameDurationTask(judgeTimingCallback, visitor);
        getStorage().a(gameDurationTask);
    }

    @Override
    public void setVisitor(boolean isVisitor) {
        visitor = isVisitor;
    }

    @Override
    public void setDialogShowing(boolean isShowing) {
        windowShowing = isShowing;
    }

    @Override
    public boolean isDialogShowing() {
        return windowShowing;
    }

    /**
     * Returns false with no side effects when the switch is off, the login record lacks an open id
     * or access token, or b.f() returns false.
     */
    @Override
    public boolean setGameStart() {
        if (!antiAddictSwitch) {
            debugLog("setGameStart false: 未开启实名认证开关");
            return false;
        }
        UserLoginRet userLoginRet = getLoginInfo();
        if (TextUtils.isEmpty(userLoginRet.open_id)) {
            debugLog("setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
            return false;
         }
        if (TextUtils.isEmpty(userLoginRet.getAccessToken())) {
            debugLog("setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
            return false;
        }

        if (!com.tencent.ysdk.shell.framework.b.f()) {
            debugLog("setGameStart false: 当前应用不在前台，无法设置游戏开始");
            return false;
         }

        // Set before the duplicate check, so a second call returns false but still leaves the flag
        // true.
        gameStarted = true;
        if (hasGameDuration())
        {
                debugLog("setGameStart false: 游戏已调用开始，无需再次调用，如果想结束时长统计，请调用setGameEnd()");

                return false;
        }
        debugLog("setGameStart: success");

        JudgeTimingParams judgeTimingParams = new JudgeTimingParams();
        judgeTimingParams.factType = 11;
        judgeTimingParams.platform = ePlatform.getEnum(userLoginRet.platform);
        judgeTimingParams.openId = userLoginRet.open_id;
        int visitorSwitch = 0;
        if (visitor) {
            visitorSwitch = 1;
        }
        judgeTimingParams.visitorSwitch = visitorSwitch;

        JudgeTimingCallback judgeTimingCallback = new JudgeTimingCallback();
        // Unlike resetTimer, this request carries the callback, so its reply can update
        // gameDuration and queue time-limit notices.
        JudgeTimingRequest judgeTimingRequest = new JudgeTimingRequest(judgeTimingParams, judgeTimingCallback);
        getTaskManager().a(judgeTimingRequest);
        GameDurationTask gameDurationTask = new GameDurationTask(judgeTimingCallback, visitor);
        getStorage().a(gameDurationTask);
        return true;

    }

    k getTaskManager()
    {
        return k.a();
    }

    /**
     * A session counts as open only when the stored object is a GameDurationTask. A missing entry,
     * or one of any other type, counts as closed.
     */
    boolean hasGameDuration() {
        Object job;
        if ((job = getStorage().a("YSDKGameDuration")) instanceof GameDurationTask) {
            return true;
        }
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registering here is what lets OnLoginNotify start timing after a login.
        UserApi.addInnerListener(this);
        // Both switches are read only here, so a later config change takes effect only when
        // initialize runs again.
        this.antiAddictSwitch = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ZENVARIO_SWITCH", false);
        this.dialogSwitch = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ZENVARIO_DIALOG_SWITCH", false);

        // what: 1 real-name window, 2 login limit, 3 time limit, 4 visitor window,
        // 5 register window closed, 6 visitor guide window
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Each case checks the type of obj first, so a message carrying the wrong
                        // payload is ignored rather than cast.
                        if ((msg.obj instanceof AntiAddictResult)) {
                            Logger2.i("YSDK", "execute real name");
                            AntiAddictResult antiAddictResult = (AntiAddictResult)msg.obj;
                            final AntiAddictRet antiAddictRet = antiAddictResult.getRet();
                            final AntiAddictConfig antiAddictConfig = antiAddictResult.getConfig();

                            // Captured now so that the error callback, which runs later, can pass
                            // the visitor switch to the config.
                            final int i = antiAddictResult.getVisitorModel().visitorSwitch;
                            HashMap extras = new HashMap();
                            extras.put("webview_outer_close", "false");
                            extras.put("webview_portrait_height", "95");
                            extras.put("webview_portrait_width", "95");
                            extras.put("webview_landscape_height", "95");
                            extras.put("webview_landscape_width", "80");
                            extras.put("pushId", "YSDKRealNameRegister");
                            String str = antiAddictRet.url;
                            // Of the three callbacks, only the error callback a(int) acts: it
                            // hands the captured visitor switch to the config. The other two are
                            // empty.
                            AntiAddictModule.this.loadUrl(str, extras, new e.b() {
                                @Override
                                public void a() {
                                }

                                @Override
                                public void a(int errorCode) {
                                    if (antiAddictConfig != null) {
                                        antiAddictConfig.onVisitorSwitch(i);
                                    }
                                }

                                @Override
                                public void b() {
                                }
                            });
                            // Reported as executed as soon as the load is scheduled, using the
                            // current time, whether or not the page later loads.
                            AntiAddictModule.this.reportResult(antiAddictRet, System.currentTimeMillis());
                        }

                        return;
                    case 2:
                        // Exceptions from the listener or window are caught and reported, so they
                        // cannot escape handleMessage on the main thread.
                        try {
                            if (((msg.obj instanceof AntiAddictRet)) && (AntiAddictModule.this.listener != null)) {
                                AntiAddictModule.this.showLoginLimitNotice((AntiAddictRet)msg.obj);
                            }
                        } catch (Throwable throwable) {
                            ReportSender.reportError(null, throwable);
                        }
                        return;
                    case 3:
                        try {
                            if (((msg.obj instanceof AntiAddictRet)) && (AntiAddictModule.this.listener != null)) {
                                AntiAddictModule.this.showTimeLimitNotice((AntiAddictRet)msg.obj);
                            }
                        } catch (Throwable throwable) {
                            ReportSender.reportError(null, throwable);
                        }
                        return;
                    case 4:
                        try {
                            if ((msg.obj instanceof AntiAddictResult)) {
                                AntiAddictResult antiAddictResult = (AntiAddictResult)msg.obj;
                                String str1 = antiAddictResult.getVisitorModel().visitorLoginUrl;
                                LoginJudgeModel loginJudgeModel = antiAddictResult.getVisitorModel().judgeLoginData;
                                // A usable login-judge result in the visitor payload takes
                                // priority over the visitor page. For example, ret 0 with two
                                // instructions gives two login-limit notices and no page; ret -1
                                // or an empty list falls through to the URL.
                                if ((loginJudgeModel != null) && (loginJudgeModel.ret != -1) && (loginJudgeModel.instructions != null) && (loginJudgeModel.instructions.size() > 0)) {
                                    for (SingleInstructionModel singleInstructionModel : (List<SingleInstructionModel>) loginJudgeModel.instructions) {
                                        AntiAddictRet antiAddictRet = new AntiAddictRet(singleInstructionModel, loginJudgeModel.traceId);
                                        AntiAddictModule.this.showLoginLimitNotice(antiAddictRet);
                                    }
                                    return;
                                }

                                // A null or empty URL means nothing is shown and nothing is
                                // reported.
                                if (!TextUtils.isEmpty(str1)) {
                                    HashMap extras = new HashMap();
                                    extras.put("webview_outer_close", "false");
                                    extras.put("pushId", "YSDKVisitorWindow");
                                    extras.put("webview_showed_delay", "true");
                                    AntiAddictModule.this.loadUrl(str1, extras, null);
                                }
                            }
                        } catch (Throwable throwable) {
                            ReportSender.reportError(null, throwable);
                        }
                        return;
                    // Unlike cases 2 to 5, this case has no try block, so an exception from
                    // loadUrl here is not caught.
                    case 6:
                        if ((msg.obj instanceof AntiAddictResult)) {
                            AntiAddictResult antiAddictResult = (AntiAddictResult)msg.obj;
                            String str2 = antiAddictResult.getVisitorModel().visitorLoginConfirmUrl;
                            if (!TextUtils.isEmpty(str2)) {
                                HashMap extras = new HashMap();
                                extras.put("webview_outer_close", "false");
                                extras.put("pushId", "YSDKVisitorGuideWindow");
                                AntiAddictModule.this.loadUrl(str2, extras, null);
                            }
                        }

                        return;
                    case 5:
                        try {
                            if (AntiAddictModule.this.windowCloseListener != null) {
                                AntiAddictModule.this.windowCloseListener.onWindowClose();
                            }
                        } catch (Throwable throwable) {
                            ReportSender.reportError(null, throwable);
                        }
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Code 1 maps to a login-limit notice and code 2 to a time-limit notice. Any other code is
     * ignored, and nothing happens at all while no listener is set.
     */
    @Override
    public void onResult(int resultCode, AntiAddictRet antiAddictRet) {
        if (this.listener == null) {
            return;
        }
        if (resultCode == 1) {
            showLoginLimitNotice(antiAddictRet);
        }
        if (resultCode == 2)
            showTimeLimitNotice(antiAddictRet);
    }

    @Override
    public void setAntiAddictListener(AntiAddictListener antiAddictListener)
    {
        this.listener = antiAddictListener;
    }

    @Override
    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener antiRegisterWindowCloseListener)
    {
        this.windowCloseListener = antiRegisterWindowCloseListener;
    }

    /**
     * With a null callback no request is sent. Otherwise the response handler passes getCertRect()
     * of the CertificationResponse to the callback.
     */
    @Override
    public void setCertificationCallback(final QueryCertificationCallback queryCertificationCallback) {
        if (queryCertificationCallback == null) {
            return;
        }

        // The request fields are read from a fresh record filled by fillLoginRecord, rather than
        // from the object that getLoginRecord returns.
        UserLoginRet userLoginRet = new UserLoginRet();
        UserApi.getInstance().fillLoginRecord(userLoginRet);
        QueryCertificationRequest queryCertificationRequest = new QueryCertificationRequest(userLoginRet.getLoginType(), userLoginRet.platform, userLoginRet.open_id, userLoginRet.getAccessToken(), new h() {
            @Override
            public void a(Object response) {
                onCertification((CertificationResponse)response);
            }

            public void onCertification(CertificationResponse certificationResponse) {
                queryCertificationCallback.onQueryCertification(certificationResponse.getCertRect());
            }
        });
        getTaskManager().a(queryCertificationRequest);
    }

    /**
     * Sends two reports for one executed instruction: an execute request through the task manager
     * and an analytics event stamped with execTimeMillis. A null instruction sends neither.
     */
    @Override
    public void reportResult(AntiAddictRet antiAddictRet, long execTimeMillis) {
        if (antiAddictRet == null) {
            return;
        }

        QueryCertificationParams queryCertificationParams = new QueryCertificationParams();
        queryCertificationParams.instrTraceId = antiAddictRet.getTraceId();
        // The millisecond timestamp is sent in seconds, for example
        // 1700000000123 becomes 1700000000. The int cast holds second values up to 2147483647.
        queryCertificationParams.execTime = ((int)(execTimeMillis / 1000L));
        queryCertificationParams.ruleName = antiAddictRet.getTraceRuleName();
        // The open id and platform come from the login record at report time, not from the
        // instruction.
        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
        queryCertificationParams.openId = userLoginRet.open_id;
        queryCertificationParams.platform = ePlatform.getEnum(userLoginRet.platform);
        ReportExecuteRequest reportExecuteRequest = new ReportExecuteRequest(queryCertificationParams);
        getTaskManager().a(reportExecuteRequest);
        HashMap extras = new HashMap();
        extras.put("antiAddcitRuleFamily", antiAddictRet.ruleFamily);
        extras.put("antiAddcitRuleName", antiAddictRet.getTraceRuleName());
        extras.put("antiAddcitTraceId", antiAddictRet.getTraceId());
        ReportSender.report("YSDK_Anti_Addiction", 0, "execute antiaddic instruction", extras, execTimeMillis, true);
    }

    /**
     * Routes one instruction. Without relogin, the "xg_smrz" family queues message 1 for the
     * real-name page. Every family other than "xg_smrz" queues a login-limit notice as message 2
     * in either mode.
     */
    void handleInstruction(AntiAddictRet antiAddictRet, VisitorLoginModel visitorLoginModel, AntiAddictConfig antiAddictConfig, boolean isRelogin) {
        AntiAddictResult antiAddictResult = new AntiAddictResult(antiAddictRet, visitorLoginModel, antiAddictConfig);
        // Stored before routing, so onLogout and onExit see this instruction even when it ends in
        // a rejection.
        this.pendingInstruction = antiAddictResult;
        if (isRelogin) {
            // When isRelogin is true, a real-name instruction is answered with either the
            // visitor window or a rejection, never with the real-name window. Any other rule
            // family falls through to the login-limit path below.
            if (antiAddictRet.ruleFamily.equals("xg_smrz")) {
                // Visitor mode needs both switch 1 and login state 0. For example, switch 1 with
                // state 1 takes the rejection path.
                if (visitorLoginModel.visitorSwitch == 1 && visitorLoginModel.visitorLoginState == 0) {
                    // This flag is what isVisitor returns and what later timing requests send
                    // as visitorSwitch, so entering visitor mode marks the session for both.
                    setVisitor(true);
                    antiAddictConfig.onVisitorLoginEnabled();
                    Message visitorMessage = Message.obtain();
                    visitorMessage.what = 4;
                    visitorMessage.obj = antiAddictResult;
                    this.handler.sendMessage(visitorMessage);
                    return;
                }
                // The rejection posts message 5, so the register-window-close listener is called
                // on the main thread.
                onRegisterWindowClose();
                antiAddictConfig.onVisitorLoginRejected();
                return;
            }
        } else {
            String ruleFamily = antiAddictRet.ruleFamily;
            if (ruleFamily.equals("xg_smrz")) {
                // The config is told before the page message is queued, and the page itself opens
                // only later when the main looper handles message 1.
                antiAddictConfig.onRegisterRequired();
                debugLog("user need register real name");
                Message message1 = Message.obtain();
                message1.what = 1;
                message1.obj = antiAddictResult;
                this.handler.sendMessage(message1);
                reportInstruction(antiAddictRet, "login");
                return;
            }
        }
        // The config hears about the limit at once, while the notice waits for message 2 on the
        // main looper.
        antiAddictConfig.onLoginLimit(antiAddictRet);
        debugLog("user has login anti-addict limit");
        Message message2 = Message.obtain();
        message2.what = 2;
        message2.obj = antiAddictRet;
        this.handler.sendMessage(message2);
        reportInstruction(antiAddictRet, "login");
    }

    UserLoginRet getLoginInfo() {
        return UserApi.getInstance().getLoginRecord();
    }

    @Override
    public void debugLog(String message) {
        if (debugMode) {
            Log.d("YSDK_ZenvaRio", message);
        }
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    /**
     * Returns true when at least one instruction was handled. A disabled switch, ret -1 or an
     * empty or missing instruction list clear the visitor flag and return false, so an earlier
     * visitor state does not carry over.
     */
    @Override
    public boolean checkLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData, AntiAddictConfig antiAddictConfig, boolean isRelogin) {
        if (!this.antiAddictSwitch) {
            setVisitor(false);
            return false;
        }
        LoginJudgeModel loginJudgeModel = new LoginJudgeModel(judgeLoginData);
        if ((loginJudgeModel.ret == -1) || (loginJudgeModel.instructions == null) || (loginJudgeModel.instructions.size() <= 0)) {
            setVisitor(false);
            return false;
        }
        VisitorLoginModel visitorLoginModel = new VisitorLoginModel(visitorLoginData);
        // Instructions are handled in list order, all with the same visitor model and config.
        for (SingleInstructionModel singleInstructionModel : (List<SingleInstructionModel>) loginJudgeModel.instructions) {
            AntiAddictRet antiAddictRet = new AntiAddictRet(singleInstructionModel, loginJudgeModel.traceId);
            handleInstruction(antiAddictRet, visitorLoginModel, antiAddictConfig, isRelogin);
        }
        return true;
    }

    /**
     * Closes the open session with its elapsed seconds but keeps gameStarted true, so resetTimer
     * can reopen it. The request has no callback, so its reply does not update gameDuration.
     */
    @Override
    public void setGameBackground() {
        if (!gameStarted) {
            return;
        }
        debugLog("setGameBackground");
        int gameTime;
        if (hasGameDuration()) {
            // The elapsed seconds are read before the task is removed; after removal
            // hasGameDuration returns false.
            gameTime = ((GameDurationTask)getStorage().a("YSDKGameDuration")).getElapsedSeconds();
            getStorage().b("YSDKGameDuration");
            UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
            JudgeTimingParams judgeTimingParams = new JudgeTimingParams();
            judgeTimingParams.factType = 13;
            judgeTimingParams.platform = ePlatform.getEnum(userLoginRet.platform);
            judgeTimingParams.openId = userLoginRet.open_id;
            judgeTimingParams.duration = gameTime;
            int visitorSwitch = 0;
            if (visitor) {
                visitorSwitch = 1;
            }
            judgeTimingParams.visitorSwitch = visitorSwitch;
            JudgeTimingRequest judgeTimingRequest = new JudgeTimingRequest(judgeTimingParams, null);
            getTaskManager().a(judgeTimingRequest);
        }
    }

    /**
     * Unlike setGameStart, this checks only the open id, not the access token or b.f().
     * gameStarted is cleared before the session check, so even a false return leaves timing
     * stopped.
     */
    @Override
    public boolean setGameEnd() {
        if (!gameStarted) {
            debugLog("setGameEnd false: 未设置游戏开始，无法设置游戏结束");
            return false;
        }
        UserLoginRet userLoginRet = getLoginInfo();
        if (TextUtils.isEmpty(userLoginRet.open_id)) {
            debugLog("setGameEnd false: 用户未登录，无法设置游戏结束");
            return false;
        }

        gameStarted = false;
        if (!hasGameDuration())
        {
            debugLog("setGameEnd false: 任务未开始，无需设置游戏结束");
            debugLog("setGameEnd false: 设置游戏结束失败");
            return false;
        }

        int gameTime = ((GameDurationTask)getStorage().a("YSDKGameDuration")).getElapsedSeconds();
        getStorage().b("YSDKGameDuration");
        JudgeTimingParams judgeTimingParams = new JudgeTimingParams();
        judgeTimingParams.factType = 13;
        judgeTimingParams.platform = ePlatform.getEnum(userLoginRet.platform);
        judgeTimingParams.openId = userLoginRet.open_id;
        judgeTimingParams.duration = gameTime;
        int visitorSwitch = 0;
        if (visitor) {
            visitorSwitch = 1;
        }
        judgeTimingParams.visitorSwitch = visitorSwitch;
        // The closing request carries the callback, so its reply can update gameDuration and queue
        // time-limit notices.
        JudgeTimingCallback judgeTimingCallback = new JudgeTimingCallback();
        JudgeTimingRequest judgeTimingRequest = new JudgeTimingRequest(judgeTimingParams, judgeTimingCallback);
        getTaskManager().a(judgeTimingRequest);
        debugLog("setGameEnd: success");
        return true;
    }

    /**
     * Routed through the handler so the close listener runs on the main thread, whichever thread
     * calls this.
     */
    @Override
    public void onRegisterWindowClose() {
        Message message = Message.obtain();
        message.what = 5;
        this.handler.sendMessage(message);
    }

    @Override
    public boolean isVisitor() {
        return visitor;
    }

    /**
     * Every session check, read and removal goes through this store, keyed by "YSDKGameDuration".
     */
    com.tencent.ysdk.shell.framework.m.b getStorage() {
        return com.tencent.ysdk.shell.framework.m.b.a();
    }

    /**
     * Passes the last instruction's visitor switch to its config, and does nothing if no
     * instruction has been handled yet. pendingInstruction is kept, so a later onExit still
     * replays it.
     */
    @Override
    public void onLogout() {
        AntiAddictResult instruction = this.pendingInstruction;
        if (instruction != null) {
            AntiAddictConfig antiAddictConfig = instruction.getConfig();
            int i = this.pendingInstruction.getVisitorModel().visitorSwitch;
            if (antiAddictConfig != null)
                antiAddictConfig.onVisitorSwitch(i);
        }
    }

    /**
     * Replays the last instruction through message 1, the path that loads that instruction's URL,
     * whatever its rule family was.
     */
    @Override
    public void onExit() {
        if (this.pendingInstruction != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = this.pendingInstruction;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Acts only when the reply's a_5 is 0. It then stores the returned duration and queues one
     * time-limit message 3 per instruction, reporting each as "time"; any other value leaves
     * gameDuration unchanged.
     */
    class JudgeTimingCallback implements h {
        JudgeTimingCallback() {
        }

        @Override
        public void a(Object response) {
            // The reply is cast directly, so a response of any other type throws a
            // ClassCastException here.
            onJudgeTiming((JudgeTimingResponse)response);
        }

        public void onJudgeTiming(JudgeTimingResponse judgeTimingResponse) {
            if (judgeTimingResponse.a_5 == 0) {
                AntiAddictModule.this.gameDuration = judgeTimingResponse.getDuration();
                if ((judgeTimingResponse.getInstructions() != null) && (judgeTimingResponse.getInstructions().size() > 0))
                    for (SingleInstructionModel singleInstructionModel : (List<SingleInstructionModel>) judgeTimingResponse.getInstructions()) {
                        AntiAddictModule.this.debugLog("user has time anti-addict limit");
                        AntiAddictRet antiAddictRet = new AntiAddictRet(singleInstructionModel, judgeTimingResponse.getTraceId());
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = antiAddictRet;
                        AntiAddictModule.this.handler.sendMessage(message);
                        AntiAddictModule.this.reportInstruction(antiAddictRet, "time");
                    }
            }
        }

    }
}
