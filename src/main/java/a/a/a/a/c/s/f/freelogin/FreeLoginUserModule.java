/*
 * Runs the free login for a game in a cloud session and hosts the cloud SDK connection. The
 * constructor creates a handler on the looper from d.k().a(0) and starts the SDK. login posts
 * message 1 to that handler, so loginAsync runs there, picks a handler by cgInfo's login mode and
 * passes it loginCallback. loginCallback turns the outcome into a FreeLoginRet, and
 * notifyLoginResult stores it as loginRecord and forwards a copy to the UserListener. Login uses
 * whatever cgInfo launch or setCgInfo last set, starting from an empty CgInfo.
 */
package a.a.a.a.c.s.f.freelogin;

import app.log.Logger2;
import sdk.module.BaseModule;
import app.stat.LoginMode;
import app.stat.ReportSender;
import app.sdk.LoginRequester;
import app.login.platform.AuthCallback;
import app.login.platform.PlatformLogin;
import app.cg.login.debug.CgInfo;
import app.cg.login.debug.CgInfoStore;
import app.cg.login.debug.CgInitInfo;
import app.cg.login.debug.CgLog;
import app.cg.login.debug.LoginCallback;
import app.cg.login.debug.LoginHandlerRegistry;
import app.cg.login.debug.LoginInfo;
import app.cg.login.debug.LoginResultListener;
import app.cg.login.debug.LoginTypeChecker;
import app.cg.login.debug.OkhttpLoader;
import cg.login.command.CommandParser;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.i.e;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeLoginUserModule extends BaseModule implements PlatformLogin, AuthCallback {

    /**
     * Set only after cgSdk.init returns, so a failed setup leaves it false and initCGSdk can try
     * again.
     */
    private AtomicBoolean cgSdkInited = new AtomicBoolean();
    /**
     * Starts non-null, but launch and setCgInfo can replace it with null, and loginAsync handles
     * that case.
     */
    private CgInfo cgInfo = new CgInfo();
    private CommandParser cgEventParser = new CommandParser();
    /**
     * Holds the last result passed to notifyLoginResult; logout clears it and getLastLoginRet then
     * rebuilds a placeholder.
     */
    private UserLoginRet loginRecord;
    private UserListener userListener;
    private Handler handler;
    /**
     * Stays null until registerCgEvent constructs it, and stays null if that constructor throws.
     */
    private CgSdk cgSdk;

    /**
     * 初始化
     */
    public FreeLoginUserModule() {
        super.initialize();
        CgLog.logInfo("FreeLoginUserModule init start");
        Looper loginLooper = d.k().a(0);
        handler = new LoginHandler(loginLooper);
        Looper bgLooper = d.k().a(1);
        new BgLoginHandler(bgLooper);
        // Runs during construction, so native libraries are loaded and the event callback is
        // registered before any login can be requested.
        initCGSdk();
        CgLog.logInfo("FreeLoginUserModule init finish");
    }

    @Override
    public UserLoginRet getLastLoginRet() {
        Logger2.info("YSDK", "Free login getLoginRecord");
        // With no login yet, or after logout clears it, a placeholder with platform 8
        // is returned instead of null.
        if (loginRecord == null) {
            loginRecord = new UserLoginRet();
            loginRecord.platform = 8;
        }
        return loginRecord;
    }

    @Override
    public void login() {
        Logger2.info("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        msg.what = 1;
        // The login runs later in LoginHandler on its own looper, so login returns before any
        // result is notified.
        handler.sendMessage(msg);
    }

    @Override
    public void logout() {
        Logger2.info("YSDK", "Free logout!");
        // Only the record is dropped; cgInfo, the listener and the SDK stay, so a later login
        // reuses the same cgInfo.
        loginRecord = null;
    }

    @Override
    public void launch(CgInfo info) {
        cgInfo = info;
        CgLog.logDebug("launch cgInfo= " + info.toString());
        // cgInfo is set before the message is posted, so loginAsync reads this info.
        login();
    }

    @Override
    public WakeupRet parseWakeupIntent(Intent intent) {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public void setCgInfo(CgInfo info) {
        // Unlike launch, this only stores the info and starts no login.
        this.cgInfo = info;
    }

    @Override
    public void setUserListener(UserListener listener) {
        this.userListener = listener;
    }

    @Override
    public void notifyLogin(UserLoginRet userLoginRet) {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public void queryRelation(UserRelationListener listener) {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
        if (listener != null) {
            // The listener still gets a notification, with null, because relation queries are not
            // supported here.
            listener.OnRelationNotify(null);
        }
    }

    @Override
    public void onMessage(String message) {
        CgLog.logInfo("sendGameEvent");
        // Events sent before registerCgEvent creates the SDK, or after its setup failed, are
        // dropped.
        if (cgSdk == null) {
            CgLog.logInfo("sendGameEvent but cgSdk is null");
            return;
        }

        try {
            cgSdk.sendGameEvent(message);
            CgLog.logInfo("sendGameEvent finish");
        } catch (Exception e) {
            // A send failure is logged at debug level and not passed to the caller.
            CgLog.logDebug("sendGameEvent " + e.getMessage());
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        return false;
    }

    @Override
    public UserLoginRet getCurrentLoginRet() {
        Logger2.warn("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    /**
     * CG SDK Event Call back
     */
    protected CgSdkEvent cgSdkEvent = new CgSdkEvent() {
        @Override
        public void onClientEvent(String command) {
            Logger2.info("YSDK_CG_LOGIN", "onClientEvent event is null " + (command == null));
            try {
                // Any exception from parsing or running the command is logged and does not leave
                // onClientEvent.
                cgEventParser.parse(command).execute();
            } catch (Exception e) {
                Logger2.error("YSDK_CG_LOGIN", e.getMessage());
            }
        }

        @Override
        public void onCloudInfo(CloudInfo cloudInfo) {
            Logger2.info("YSDK_CG_LOGIN", "onCloudInfo cloudInfo is null " + (cloudInfo == null));
            if (cloudInfo == null) {
                return;
            }
            String deviceId = cloudInfo.device_id;
            String identity = cloudInfo.identity;
            Logger2.info("YSDK_CG_LOGIN", "onDeviceInfo: " + "deviceId= " + deviceId + "identity= " + identity);
        }

        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            Logger2.info("YSDK_CG_LOGIN", "onDeviceInfo deviceInfo is null " + (deviceInfo == null));
            if (deviceInfo == null) {
                return;
            }
            String qimei = deviceInfo.qimei;
            String imei = deviceInfo.imei;
            String type = deviceInfo.type;
            String ueventStr = deviceInfo.uevent;
            String extra  = deviceInfo.extra;
            Logger2.info("YSDK_CG_LOGIN", "onDeviceInfo: "
                    + "qimei= " + qimei
                    + "imei= " + imei
                    + "type= " + type
                    + "uevent= " + ueventStr
                    + "extra= " + extra);
        }
    };

    /**
     * Shared completion path for every login handler; both branches end in notifyLoginResult.
     */
    private final LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            // The handler's error code goes into flag, and ret is -1 for every failure reported
            // here.
            freeLoginRet.flag = errorCode;
            freeLoginRet.msg = errorMsg;
            notifyLoginResult(freeLoginRet);
            Map<String, String> param = new HashMap<>();
            param.put("isCloudEnv", "1");
            // The report uses the FreeLogin platform value whatever the cgInfo platform is, and
            // sets isCloudEnv to 1.
            ReportSender.reportLoginResult(freeLoginRet.ret, "login fail", ePlatform.FreeLogin.val(),
                    freeLoginRet.open_id, param, System.currentTimeMillis() / 1000, true,
                    LoginMode.Default, ""
                    );
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            CgLog.logDebug("onLoginSucc loginMode= " + loginInfo.getLoginType() + " , cgInfo= "
                    + loginInfo.getGameInfo());
            CgInfo cgInfo = loginInfo.getGameInfo();
            if (!CgInfo.isInfoValid(cgInfo)) {
                // Failing here goes through onFailed, so the failure is both notified and
                // reported.
                onFailed(103102, "cgInfo is invalid");
                return;
            }
            FreeLoginRet freeLoginRet;
            if (LoginTypeChecker.isLoginModeOne(cgInfo.getLoginMode())) {
                freeLoginRet = FreeLoginRet.fromLoginResult(loginInfo);
                Logger2.info("YSDK_CG_LOGIN", "freeLoginRet= " + freeLoginRet.toString());
                notifyLoginResult(freeLoginRet);
            } else if (LoginTypeChecker.isLoginModeSeven(cgInfo.getLoginMode())) {
                freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = 0;
                freeLoginRet.flag = 0;
                freeLoginRet.msg = "platform free login succ!";
                notifyLoginResult(freeLoginRet);
                return;
            } else {
                Logger2.error("YSDK_CG_LOGIN", "not support this login mode "
                        + cgInfo.getLoginMode());
                // onFailed already notifies and reports this failure; the result built below is
                // used only for the free-login event report.
                onFailed(8004, "not support this login mode " + cgInfo.getLoginMode());
                freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = -1;
                freeLoginRet.flag = 8004;
            }
            // Reached for mode one and for unsupported modes, with the LoginInfo's timestamp as
            // the request time.
            reportFreeLoginEvent(freeLoginRet, loginInfo.getTimestamp());
        }

    };


    /**
     * Reads cgInfo when it runs, not when login was called, so a setCgInfo made in between changes
     * which info is used.
     */
    private void loginAsync() {
        CgLog.logInfo("free login OK-loginAsync");
        Map<String, String> params = new HashMap<>();
        if (cgInfo == null) {
            Logger2.error("YSDK_LOGIN", "cgInfo is null");
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = 1;
            // A null cgInfo is reported with ret 1 and flag 103102, and no handler is called.
            freeLoginRet.flag = 103102;
            freeLoginRet.msg = "cgInfo is null";
            notifyLoginResult(freeLoginRet);
            return;
        }
        params.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));
        ePlatform pf = cgInfo.getPlatform();
        // The handler is chosen by login mode; mode 1 also reports the login request.
        LoginResultListener handler = LoginHandlerRegistry.getHandler(cgInfo.getLoginMode());
        handler.onResult(cgInfo, loginCallback);
        if (LoginTypeChecker.isLoginModeOne(cgInfo.getLoginMode())) {
            // This call comes after onResult returns, so it follows whatever the handler did on
            // this thread.
            LoginRequester.login(0, "1", pf);
        }
    }

    /**
     * 加载系统的so
     */
    private void loadSystemLibrary(String soName) {
        try {
            // The name is wrapped as lib<name>.so, so "cgsdk" becomes "libcgsdk.so"; errors are
            // caught for each library, so one failure does not stop the next load.
            d.k().b("lib" + soName + ".so");
        } catch (UnsatisfiedLinkError | Exception e) {
            CgLog.logDebug("trySystemLoadLibrary " + e.getMessage());
        }
    }

    private void notifyLoginResult(FreeLoginRet freeLoginRet) {

        if (freeLoginRet == null) {
            // A null result is replaced by a failure (ret 1, flag 3104), so the listener always
            // receives an object.
            freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 3104;
            freeLoginRet.msg = "notify game login ret is null";
        }

        freeLoginRet.setLoginType(0);
        // Stored before the copy is made, so getLastLoginRet returns this result even when no
        // listener is set.
        FreeLoginUserModule.this.loginRecord = freeLoginRet;

        UserLoginRet userLoginRet = new UserLoginRet();
        userLoginRet.copy(FreeLoginUserModule.this.loginRecord);
        userLoginRet.platform = freeLoginRet.platform;
        // The type-6 entry is re-typed to 3 for WX results and to 1 for every other platform,
        // including failures that keep platform 8.
        int tknType = 1;
        if (userLoginRet.platform == ePlatform.WX.val()) {
            tknType = 3;
        }

        // getTokenByType(6) returns a detached entry when fromLoginResult added none, as with
        // failures.
        userLoginRet.getTokenByType(6).type = tknType;
        if (FreeLoginUserModule.this.userListener != null) {
            FreeLoginUserModule.this.userListener.OnLoginNotify(userLoginRet);
        }
    }

    /**
     * Reports one free-login event with the result's flag, message, platform and open id, using
     * requestTimeStamp as the request time.
     */
    public static void reportFreeLoginEvent(FreeLoginRet freeLoginRet, long requestTimeStamp) {

        Logger2.info("reportFreeLoginEvent");
        Map<String, String> env = new HashMap<>();
        // The entries are added in order inside one try, so if a getter throws, the rest are
        // skipped but the report still goes out with the entries gathered so far.
        try {
            env.put("isFirst", String.valueOf(freeLoginRet.getUserType()));
            env.put("channel", d.k().f());
            env.put("regChannel", freeLoginRet.getRegChannel());
            env.put("offerid", d.k().l());
        } catch (Exception e) {
            Logger2.error("sandbox", e);
        }
        // 上报数据
        ReportSender.reportEvent("YSDK_User_Login_LocalLogin_FREELOGIN", freeLoginRet.flag, freeLoginRet.msg,
                freeLoginRet.platform,
                freeLoginRet.open_id, env,
                requestTimeStamp, true);
    }

    /**
     * 注册CG事件
     */
    private void registerCgEvent() {

        // A library that fails to load is only logged, so the CgSdk constructor is still tried
        // afterwards.
        tryLoadCgSdkLib();

        OkhttpLoader.checkOkhttp();

        try {
            cgSdk = new CgSdk(cgSdkEvent);
            cgSdk.init();
            // Set right after init and before the environment checks, so the early returns below
            // leave the flag set.
            cgSdkInited.set(true);
            if (!cgSdk.isZennoRioEnv()) {
                return;
            }
            CgInitInfo initInfo = CgInfoStore.loadInitInfo();
            if (initInfo == null) {
                return;
            }

            if (!initInfo.isDynamicLoadOkhttp()) {
                return;
            }
            // Reached only when isZennoRioEnv is true and the stored init info asks for dynamic
            // loading.
            OkhttpLoader.prepareOkhttpIfNeed();

        } catch (UnsatisfiedLinkError | Exception e) {
            CgLog.logDebug("registerCgEvent " + e.getMessage());
        }

    }

    private void tryLoadCgSdkLib() {
        try {
            CgLog.logInfo("tryLoadCgSdkLib");
            // Libraries load in a fixed order: protobuf, cgsdk, cgsdk-loader, cgsdk-jni.
            loadSystemLibrary("protobuf");
            loadSystemLibrary("cgsdk");
            loadSystemLibrary("cgsdk-loader");
            loadSystemLibrary("cgsdk-jni");

            // These four calls share one try, so a failure here skips the ones after it.
            e.b("protobuf");
            e.b("cgsdk");
            e.b("cgsdk-loader");
            e.b("cgsdk-jni");

            CgLog.logInfo("tryLoadCgSdkLib finish");
        } catch (UnsatisfiedLinkError | Exception e) {
            CgLog.logDebug("tryLoadCgSdkLib " + e.getMessage());
        }
    }

    /**
     * Runs loginAsync for message 2 on the looper from d.k().a(1) and ignores other messages.
     */
    private class BgLoginHandler extends Handler {

        public BgLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 2) {
                Logger2.info("YSDK_LOGIN", "loginAsync in bg");
                loginAsync();
            }
        }
    }

    /**
     * Receives login's message 1 and runs loginAsync on its looper; other what values are ignored.
     */
    private class LoginHandler extends Handler {

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Logger2.info("YSDK_LOGIN", "loginAsync");
                loginAsync();
            }
        }

    }

    public void initCGSdk() {
        CgLog.logInfo("initCGSdk");
        // Once init has succeeded, this stops a second registration; after a failure the flag is
        // still false, so registration runs again.
        if (cgSdkInited.get()) {
            CgLog.logDebug("cgsdk had init");
            return;
        }

        registerCgEvent();
    }

}
