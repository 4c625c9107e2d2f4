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
 * Drives the anti-addiction flow: login rule checks, play-time timing requests and the notices or
 * web windows they trigger. Static flags are shared by every instance, so debug, foreground and
 * game-started state outlive a single module object.
 */
public class AntiAddictModule extends BaseModule implements LoginNotifyListener, ZenvaRioDelegate
{

    private int gameDuration;
    private static boolean debugMode;
    private static boolean visitor;
    private static boolean gameStarted;
    private boolean windowShowing;
    private boolean antiAddictSwitch = false;
    private boolean dialogSwitch;
    private Handler handler;
    private AntiAddictResult pendingInstruction;
    private AntiAddictListener listener;
    private AntiRegisterWindowCloseListener windowCloseListener;

    public AntiAddictModule()
    {
        name = "zenvaRio";
    }

    private void showWindow(AntiAddictRet paramAntiAddictRet)
    {
        // One window at a time: the window clears the guard through setDialogShowing(false) when it
        // is dismissed.
        if (windowShowing)
        {
            return;
        }
        windowShowing = true;
        b window = new b(d.k().b(), paramAntiAddictRet);
        EventDispatcher.dispatch(window);
    }

    private void showTimeLimitNotice(AntiAddictRet paramAntiAddictRet)
    {
        // When dialogSwitch is on, the module shows its own window and the game listener is not
        // told.
        if (dialogSwitch)
        {
            showWindow(paramAntiAddictRet);
            return;
        }
        listener.onTimeLimitNotify(paramAntiAddictRet);
    }

    private void reportWebviewBuildCost(final long costMillis, final String url, final HashMap extras) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map localMap = new HashMap();
                localMap.put("url", url);
                localMap.put("duration", String.valueOf(costMillis));
                // pushId is sent as the report id, so each window kind can be told apart in the
                // report.
                if ((extras != null) && (extras.containsKey("pushId"))) {
                    localMap.put("id", extras.get("pushId"));
                }
                ReportSender.report("ysdkAntiWebviewBuildCost", 0, "webview build cost", localMap, System.currentTimeMillis(), true);
            }
        });
    }

    private void showLoginLimitNotice(AntiAddictRet paramAntiAddictRet)
    {
        if (dialogSwitch)
        {
            showWindow(paramAntiAddictRet);
            return;
        }
        listener.onLoginLimitNotify(paramAntiAddictRet);
    }

    private void reportInstruction(AntiAddictRet paramAntiAddictRet, String opportunity) {
        if (paramAntiAddictRet == null) {
            return;
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("Instruction_type", String.valueOf(paramAntiAddictRet.type));
        localHashMap.put("Instruction_name", paramAntiAddictRet.getTraceRuleName());
        localHashMap.put("Instruction_rulefamily", paramAntiAddictRet.ruleFamily);
        localHashMap.put("Instruction_opportunity", opportunity);
        localHashMap.put("Instruction_title", paramAntiAddictRet.title);
        localHashMap.put("Instruction_content", paramAntiAddictRet.content);
        localHashMap.put("Instruction_url", paramAntiAddictRet.url);
        ReportSender.report("YSDK_Instruction_Request", 0, "anti addiction instruction", localHashMap, System.currentTimeMillis(), true);
    }

    private void runWhenActivityResumed(final Runnable paramRunnable) {
        final Activity localActivity = d.k().b();
        // The runnable is dropped silently, apart from the log, when the activity is missing,
        // finishing or has no decor view. Posting to the decor view defers the load until the
        // view's message queue runs it.
        if ((localActivity == null) || (localActivity.isFinishing()) || (localActivity.getWindow() == null) || (localActivity.getWindow().getDecorView() == null)) {
            Logger2.e("YSDK", "show real name window fail because cur activity is invalid");
            return;
        }
        Logger2.i("YSDK", "loadUrlWhenActivityResumed= " + localActivity.toString());
        localActivity.getWindow().getDecorView().post(paramRunnable);
    }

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
        // The elapsed time covers only scheduling the runnable, not the web view load itself,
        // because the load runs later on the UI thread.
        reportWebviewBuildCost(System.currentTimeMillis() - startMillis, url, extras);
    }

    @Override
    public void OnLoginNotify(UserLoginRet paramUserLoginRet)
    {
        // A login starts timing only in dialog mode; otherwise the game has to call setGameStart
        // itself.
        if (dialogSwitch)
        {
            setGameStart();
        }
    }

    @Override
    public int getPlayTime()
    {
        return this.gameDuration;
    }

    @Override
    public void resetTimer()
    {
        // Timing resumes only after setGameStart has succeeded and the game has not been ended
        // since.
        if (!gameStarted) {
            return;
        }

        debugLog("resetGameStartFromBackground");
        UserLoginRet localUserLoginRet = UserApi.getInstance().getLoginRecord();
        // Resuming while a timing task already exists keeps the current one instead of restarting.
        if (hasGameDuration()) {
            return;
        }

        JudgeTimingParams localJudgeTimingParams = new JudgeTimingParams();
        // Type 11 opens a timing session and type 13 closes it with the elapsed seconds, as
        // setGameBackground and setGameEnd send.
        localJudgeTimingParams.factType = 11;
        localJudgeTimingParams.platform = ePlatform.getEnum(localUserLoginRet.platform);
        localJudgeTimingParams.openId = localUserLoginRet.open_id;
        int visitorSwitch = 0;
        if (visitor) {
            visitorSwitch = 1;
        }
        localJudgeTimingParams.visitorSwitch = visitorSwitch;
        JudgeTimingCallback localJudgeTimingCallback = new JudgeTimingCallback();
        // No callback is attached here, so the server reply is not read. Only the local duration
        // task below is tied to the callback.
        JudgeTimingRequest localJudgeTimingRequest = new JudgeTimingRequest(localJudgeTimingParams, null);
        getTaskManager().a(localJudgeTimingRequest);
        GameDurationTask localGameDurationTask = new GameDurationTask(localJudgeTimingCallback, visitor);
        getStorage().a(localGameDurationTask);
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

    @Override
    public boolean setGameStart() {
        if (!antiAddictSwitch) {
            debugLog("setGameStart false: 未开启实名认证开关");
            return false;
        }
        UserLoginRet localUserLoginRet = getLoginInfo();
        if (TextUtils.isEmpty(localUserLoginRet.open_id)) {
            debugLog("setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
            return false;
         }
        if (TextUtils.isEmpty(localUserLoginRet.getAccessToken())) {
            debugLog("setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
            return false;
        }

        if (!com.tencent.ysdk.shell.framework.b.f()) {
            debugLog("setGameStart false: 当前应用不在前台，无法设置游戏开始");
            return false;
         }

        // Set before the duplicate check, so a repeated call still leaves the game marked as
        // started even though it returns false.
        gameStarted = true;
        // A stored timing task means timing is already running; starting a second one would
        // double-count.
        if (hasGameDuration())
        {
                debugLog("setGameStart false: 游戏已调用开始，无需再次调用，如果想结束时长统计，请调用setGameEnd()");

                return false;
        }
        debugLog("setGameStart: success");

        JudgeTimingParams localJudgeTimingParams = new JudgeTimingParams();
        localJudgeTimingParams.factType = 11;
        localJudgeTimingParams.platform = ePlatform.getEnum(localUserLoginRet.platform);
        localJudgeTimingParams.openId = localUserLoginRet.open_id;
        int visitorSwitch = 0;
        if (visitor) {
            visitorSwitch = 1;
        }
        localJudgeTimingParams.visitorSwitch = visitorSwitch;

        JudgeTimingCallback localJudgeTimingCallback = new JudgeTimingCallback();
        JudgeTimingRequest localJudgeTimingRequest = new JudgeTimingRequest(localJudgeTimingParams, localJudgeTimingCallback);
        getTaskManager().a(localJudgeTimingRequest);
        GameDurationTask localGameDurationTask = new GameDurationTask(localJudgeTimingCallback, visitor);
        getStorage().a(localGameDurationTask);
        return true;

    }

    k getTaskManager()
    {
        return k.a();
    }

    /**
     * Presence of a GameDurationTask under this key is the only marker that timing is running.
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
        UserApi.addInnerListener(this);
        this.antiAddictSwitch = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ZENVARIO_SWITCH", false);
        this.dialogSwitch = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ZENVARIO_DIALOG_SWITCH", false);

        // what: 1 real-name window, 2 login limit, 3 time limit, 4 visitor window,
        // 5 register window closed, 6 visitor guide window
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if ((msg.obj instanceof AntiAddictResult)) {
                            Logger2.i("YSDK", "execute real name");
                            AntiAddictResult localAntiAddictResult = (AntiAddictResult)msg.obj;
                            final AntiAddictRet localAntiAddictRet = localAntiAddictResult.getRet();
                            final AntiAddictConfig localAntiAddictConfig = localAntiAddictResult.getConfig();

                            final int i = localAntiAddictResult.getVisitorModel().visitorSwitch;
                            HashMap localHashMap = new HashMap();
                            localHashMap.put("webview_outer_close", "false");
                            localHashMap.put("webview_portrait_height", "95");
                            localHashMap.put("webview_portrait_width", "95");
                            localHashMap.put("webview_landscape_height", "95");
                            localHashMap.put("webview_landscape_width", "80");
                            localHashMap.put("pushId", "YSDKRealNameRegister");
                            String str = localAntiAddictRet.url;
                            AntiAddictModule.this.loadUrl(str, localHashMap, new e.b() {
                                @Override
                                public void a() {
                                }

                                @Override
                                public void a(int errorCode) {
                                    // On a load error the visitor switch is passed back to the
                                    // config. The config may be null when a result was built
                                    // without one.
                                    if (localAntiAddictConfig != null) {
                                        localAntiAddictConfig.onVisitorSwitch(i);
                                    }
                                }

                                @Override
                                public void b() {
                                }
                            });
                            // Reported as soon as the load is scheduled, not once the page is
                            // shown.
                            AntiAddictModule.this.reportResult(localAntiAddictRet, System.currentTimeMillis());
                        }

                        return;
                    case 2:
                        try {
                            // Notices are skipped without a listener, but the check sits inside
                            // the try so that listener errors are reported rather than breaking
                            // the handler.
                            if (((msg.obj instanceof AntiAddictRet)) && (AntiAddictModule.this.listener != null)) {
                                AntiAddictModule.this.showLoginLimitNotice((AntiAddictRet)msg.obj);
                            }
                        } catch (Throwable localThrowable) {
                            ReportSender.reportError(null, localThrowable);
                        }
                        return;
                    case 3:
                        try {
                            if (((msg.obj instanceof AntiAddictRet)) && (AntiAddictModule.this.listener != null)) {
                                AntiAddictModule.this.showTimeLimitNotice((AntiAddictRet)msg.obj);
                            }
                        } catch (Throwable localThrowable) {
                            ReportSender.reportError(null, localThrowable);
                        }
                        return;
                    case 4:
                        try {
                            if ((msg.obj instanceof AntiAddictResult)) {
                                AntiAddictResult localAntiAddictResult = (AntiAddictResult)msg.obj;
                                String str1 = localAntiAddictResult.getVisitorModel().visitorLoginUrl;
                                LoginJudgeModel localLoginJudgeModel = localAntiAddictResult.getVisitorModel().judgeLoginData;
                                // Login-judge instructions carried in the visitor model take
                                // priority. When any are present, the visitor window URL is not
                                // loaded.
                                if ((localLoginJudgeModel != null) && (localLoginJudgeModel.ret != -1) && (localLoginJudgeModel.instructions != null) && (localLoginJudgeModel.instructions.size() > 0)) {
                                    for (SingleInstructionModel localSingleInstructionModel : (List<SingleInstructionModel>) localLoginJudgeModel.instructions) {
                                        AntiAddictRet localAntiAddictRet = new AntiAddictRet(localSingleInstructionModel, localLoginJudgeModel.traceId);
                                        AntiAddictModule.this.showLoginLimitNotice(localAntiAddictRet);
                                    }
                                    return;
                                }

                                if (!TextUtils.isEmpty(str1)) {
                                    HashMap localHashMap = new HashMap();
                                    localHashMap.put("webview_outer_close", "false");
                                    localHashMap.put("pushId", "YSDKVisitorWindow");
                                    localHashMap.put("webview_showed_delay", "true");
                                    AntiAddictModule.this.loadUrl(str1, localHashMap, null);
                                }
                            }
                        } catch (Throwable localThrowable) {
                            ReportSender.reportError(null, localThrowable);
                        }
                        return;
                    case 6:
                        if ((msg.obj instanceof AntiAddictResult)) {
                            AntiAddictResult localAntiAddictResult = (AntiAddictResult)msg.obj;
                            String str2 = localAntiAddictResult.getVisitorModel().visitorLoginConfirmUrl;
                            if (!TextUtils.isEmpty(str2)) {
                                HashMap localHashMap = new HashMap();
                                localHashMap.put("webview_outer_close", "false");
                                localHashMap.put("pushId", "YSDKVisitorGuideWindow");
                                AntiAddictModule.this.loadUrl(str2, localHashMap, null);
                            }
                        }

                        return;
                    case 5:
                        try {
                            if (AntiAddictModule.this.windowCloseListener != null) {
                                AntiAddictModule.this.windowCloseListener.onWindowClose();
                            }
                        } catch (Throwable localThrowable) {
                            ReportSender.reportError(null, localThrowable);
                        }
                        return;
                    default:
                        return;
                }
            }
        };
    }

    @Override
    public void onResult(int resultCode, AntiAddictRet paramAntiAddictRet) {
        // With no listener nothing is shown, even when dialogSwitch would show a window without
        // one.
        if (this.listener == null) {
            return;
        }
        if (resultCode == 1) {
            showLoginLimitNotice(paramAntiAddictRet);
        }
        if (resultCode == 2)
            showTimeLimitNotice(paramAntiAddictRet);
    }

    @Override
    public void setAntiAddictListener(AntiAddictListener paramAntiAddictListener)
    {
        this.listener = paramAntiAddictListener;
    }

    @Override
    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener paramAntiRegisterWindowCloseListener)
    {
        this.windowCloseListener = paramAntiRegisterWindowCloseListener;
    }

    @Override
    public void setCertificationCallback(final QueryCertificationCallback paramQueryCertificationCallback) {
        // A null callback sends no query, so the certification state is not requested.
        if (paramQueryCertificationCallback == null) {
            return;
        }

        UserLoginRet localUserLoginRet = new UserLoginRet();
        UserApi.getInstance().fillLoginRecord(localUserLoginRet);
        QueryCertificationRequest localQueryCertificationRequest = new QueryCertificationRequest(localUserLoginRet.getLoginType(), localUserLoginRet.platform, localUserLoginRet.open_id, localUserLoginRet.getAccessToken(), new h() {
            @Override
            public void a(Object paramAnonymousObject) {
                onCertification((CertificationResponse)paramAnonymousObject);
            }

            public void onCertification(CertificationResponse paramAnonymousCertificationResponse) {
                // Runs on whatever thread the task manager calls back on.
                paramQueryCertificationCallback.onQueryCertification(paramAnonymousCertificationResponse.getCertRect());
            }
        });
        getTaskManager().a(localQueryCertificationRequest);
    }

    @Override
    public void reportResult(AntiAddictRet paramAntiAddictRet, long execTimeMillis) {
        if (paramAntiAddictRet == null) {
            return;
        }

        QueryCertificationParams localQueryCertificationParams = new QueryCertificationParams();
        localQueryCertificationParams.instrTraceId = paramAntiAddictRet.getTraceId();
        // The millisecond timestamp is sent in seconds, for example
        // 1700000000123 becomes 1700000000. The int cast holds second values up to 2147483647.
        localQueryCertificationParams.execTime = ((int)(execTimeMillis / 1000L));
        localQueryCertificationParams.ruleName = paramAntiAddictRet.getTraceRuleName();
        UserLoginRet localUserLoginRet = UserApi.getInstance().getLoginRecord();
        localQueryCertificationParams.openId = localUserLoginRet.open_id;
        localQueryCertificationParams.platform = ePlatform.getEnum(localUserLoginRet.platform);
        ReportExecuteRequest localReportExecuteRequest = new ReportExecuteRequest(localQueryCertificationParams);
        getTaskManager().a(localReportExecuteRequest);
        HashMap localHashMap = new HashMap();
        localHashMap.put("antiAddcitRuleFamily", paramAntiAddictRet.ruleFamily);
        localHashMap.put("antiAddcitRuleName", paramAntiAddictRet.getTraceRuleName());
        localHashMap.put("antiAddcitTraceId", paramAntiAddictRet.getTraceId());
        ReportSender.report("YSDK_Anti_Addiction", 0, "execute antiaddic instruction", localHashMap, execTimeMillis, true);
    }

    void handleInstruction(AntiAddictRet paramAntiAddictRet, VisitorLoginModel paramVisitorLoginModel, AntiAddictConfig paramAntiAddictConfig, boolean isRelogin) {
        AntiAddictResult localAntiAddictResult = new AntiAddictResult(paramAntiAddictRet, paramVisitorLoginModel, paramAntiAddictConfig);
        // Kept so onExit can replay the real-name window and onLogout can report the visitor
        // switch. Each instruction overwrites it, so after a multi-instruction login only the last
        // one is held.
        this.pendingInstruction = localAntiAddictResult;
        if (isRelogin) {
            // When isRelogin is true, a real-name instruction is answered with either the
            // visitor window or a rejection, never with the real-name window. Any other rule
            // family falls through to the login-limit path below.
            if (paramAntiAddictRet.ruleFamily.equals("xg_smrz")) {
                // Visitor login is offered only when the switch is 1 and the state is 0; any other
                // combination closes the register window and rejects.
                if (paramVisitorLoginModel.visitorSwitch == 1 && paramVisitorLoginModel.visitorLoginState == 0) {
                    // This flag is what isVisitor returns and what later timing requests send
                    // as visitorSwitch, so entering visitor mode marks the session for both.
                    setVisitor(true);
                    paramAntiAddictConfig.onVisitorLoginEnabled();
                    Message localVisitor = Message.obtain();
                    localVisitor.what = 4;
                    localVisitor.obj = localAntiAddictResult;
                    this.handler.sendMessage(localVisitor);
                    return;
                }
                onRegisterWindowClose();
                paramAntiAddictConfig.onVisitorLoginRejected();
                return;
            }
        } else {
            String ruleFamily = paramAntiAddictRet.ruleFamily;
            if (ruleFamily.equals("xg_smrz")) {
                paramAntiAddictConfig.onRegisterRequired();
                debugLog("user need register real name");
                Message localMessage1 = Message.obtain();
                localMessage1.what = 1;
                localMessage1.obj = localAntiAddictResult;
                this.handler.sendMessage(localMessage1);
                reportInstruction(paramAntiAddictRet, "login");
                return;
            }
        }
        // Reached for every non-real-name instruction, in both branches.
        paramAntiAddictConfig.onLoginLimit(paramAntiAddictRet);
        debugLog("user has login anti-addict limit");
        Message localMessage2 = Message.obtain();
        localMessage2.what = 2;
        localMessage2.obj = paramAntiAddictRet;
        this.handler.sendMessage(localMessage2);
        reportInstruction(paramAntiAddictRet, "login");
    }

    UserLoginRet getLoginInfo() {
        return UserApi.getInstance().getLoginRecord();
    }

    @Override
    public void debugLog(String message) {
        // Messages are logged only in debug mode, so the many status strings passed here have no
        // effect otherwise.
        if (debugMode) {
            Log.d("YSDK_ZenvaRio", message);
        }
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    @Override
    public boolean checkLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData, AntiAddictConfig paramAntiAddictConfig, boolean isRelogin) {
        if (!this.antiAddictSwitch) {
            setVisitor(false);
            return false;
        }
        LoginJudgeModel localLoginJudgeModel = new LoginJudgeModel(judgeLoginData);
        // A ret of -1, a null list or an empty list all mean nothing to enforce; the flag is
        // cleared so later timing requests send visitorSwitch 0.
        if ((localLoginJudgeModel.ret == -1) || (localLoginJudgeModel.instructions == null) || (localLoginJudgeModel.instructions.size() <= 0)) {
            setVisitor(false);
            return false;
        }
        VisitorLoginModel localVisitorLoginModel = new VisitorLoginModel(visitorLoginData);
        // Each instruction is handled in order. Handler messages queue up, so several notices can
        // be shown one after another.
        for (SingleInstructionModel localSingleInstructionModel : (List<SingleInstructionModel>) localLoginJudgeModel.instructions) {
            AntiAddictRet localAntiAddictRet = new AntiAddictRet(localSingleInstructionModel, localLoginJudgeModel.traceId);
            handleInstruction(localAntiAddictRet, localVisitorLoginModel, paramAntiAddictConfig, isRelogin);
        }
        return true;
    }

    @Override
    public void setGameBackground() {
        if (!gameStarted) {
            return;
        }
        debugLog("setGameBackground");
        int gameTime;
        // Pausing reports the elapsed seconds and removes the task, but leaves gameStarted set so
        // resetTimer can start a new session.
        if (hasGameDuration()) {
            gameTime = ((GameDurationTask)getStorage().a("YSDKGameDuration")).getElapsedSeconds();
            getStorage().b("YSDKGameDuration");
            UserLoginRet localUserLoginRet = UserApi.getInstance().getLoginRecord();
            JudgeTimingParams localJudgeTimingParams = new JudgeTimingParams();
            localJudgeTimingParams.factType = 13;
            localJudgeTimingParams.platform = ePlatform.getEnum(localUserLoginRet.platform);
            localJudgeTimingParams.openId = localUserLoginRet.open_id;
            localJudgeTimingParams.duration = gameTime;
            int visitorSwitch = 0;
            if (visitor) {
                visitorSwitch = 1;
            }
            localJudgeTimingParams.visitorSwitch = visitorSwitch;
            JudgeTimingRequest localJudgeTimingRequest = new JudgeTimingRequest(localJudgeTimingParams, null);
            getTaskManager().a(localJudgeTimingRequest);
        }
    }

    @Override
    public boolean setGameEnd() {
        if (!gameStarted) {
            debugLog("setGameEnd false: 未设置游戏开始，无法设置游戏结束");
            return false;
        }
        UserLoginRet localUserLoginRet = getLoginInfo();
        if (TextUtils.isEmpty(localUserLoginRet.open_id)) {
            debugLog("setGameEnd false: 用户未登录，无法设置游戏结束");
            return false;
        }

        // Cleared before the task check, so a call with no running task still ends the game state
        // while returning false.
        gameStarted = false;
        if (!hasGameDuration())
        {
            debugLog("setGameEnd false: 任务未开始，无需设置游戏结束");
            debugLog("setGameEnd false: 设置游戏结束失败");
            return false;
        }

        // The elapsed time is read before the task is removed; once it is removed the value cannot
        // be recovered.
        int gameTime = ((GameDurationTask)getStorage().a("YSDKGameDuration")).getElapsedSeconds();
        getStorage().b("YSDKGameDuration");
        JudgeTimingParams localJudgeTimingParams = new JudgeTimingParams();
        localJudgeTimingParams.factType = 13;
        localJudgeTimingParams.platform = ePlatform.getEnum(localUserLoginRet.platform);
        localJudgeTimingParams.openId = localUserLoginRet.open_id;
        localJudgeTimingParams.duration = gameTime;
        int visitorSwitch = 0;
        if (visitor) {
            visitorSwitch = 1;
        }
        localJudgeTimingParams.visitorSwitch = visitorSwitch;
        JudgeTimingCallback localJudgeTimingCallback = new JudgeTimingCallback();
        JudgeTimingRequest localJudgeTimingRequest = new JudgeTimingRequest(localJudgeTimingParams, localJudgeTimingCallback);
        getTaskManager().a(localJudgeTimingRequest);
        debugLog("setGameEnd: success");
        return true;
    }

    @Override
    public void onRegisterWindowClose() {
        Message localMessage = Message.obtain();
        localMessage.what = 5;
        this.handler.sendMessage(localMessage);
    }

    @Override
    public boolean isVisitor() {
        return visitor;
    }

    com.tencent.ysdk.shell.framework.m.b getStorage() {
        return com.tencent.ysdk.shell.framework.m.b.a();
    }

    @Override
    public void onLogout() {
        AntiAddictResult localPendingInstruction = this.pendingInstruction;
        if (localPendingInstruction != null) {
            AntiAddictConfig localAntiAddictConfig = localPendingInstruction.getConfig();
            // Reads the field again rather than the local copy. A concurrent reassignment could
            // therefore mix config and visitor model from different results.
            int i = this.pendingInstruction.getVisitorModel().visitorSwitch;
            if (localAntiAddictConfig != null)
                localAntiAddictConfig.onVisitorSwitch(i);
        }
    }

    @Override
    public void onExit() {
        // Replays the last instruction through the real-name window path, whatever its rule family
        // was.
        if (this.pendingInstruction != null) {
            Message localMessage = Message.obtain();
            localMessage.what = 1;
            localMessage.obj = this.pendingInstruction;
            this.handler.sendMessage(localMessage);
        }
    }

    class JudgeTimingCallback implements h {
        JudgeTimingCallback() {
        }

        @Override
        public void a(Object response) {
            onJudgeTiming((JudgeTimingResponse)response);
        }

        /**
         * Only a zero code updates the duration and dispatches notices. Any other code leaves the
         * last known duration in place.
         */
        public void onJudgeTiming(JudgeTimingResponse paramJudgeTimingResponse) {
            if (paramJudgeTimingResponse.a_5 == 0) {
                AntiAddictModule.this.gameDuration = paramJudgeTimingResponse.getDuration();
                if ((paramJudgeTimingResponse.getInstructions() != null) && (paramJudgeTimingResponse.getInstructions().size() > 0))
                    for (SingleInstructionModel localSingleInstructionModel : (List<SingleInstructionModel>) paramJudgeTimingResponse.getInstructions()) {
                        AntiAddictModule.this.debugLog("user has time anti-addict limit");
                        AntiAddictRet localAntiAddictRet = new AntiAddictRet(localSingleInstructionModel, paramJudgeTimingResponse.getTraceId());
                        Message localMessage = Message.obtain();
                        localMessage.what = 3;
                        localMessage.obj = localAntiAddictRet;
                        // Posted to the main-looper handler because listener and window calls must
                        // run on the UI thread, while this callback may not.
                        AntiAddictModule.this.handler.sendMessage(localMessage);
                        AntiAddictModule.this.reportInstruction(localAntiAddictRet, "time");
                    }
            }
        }

    }
}
