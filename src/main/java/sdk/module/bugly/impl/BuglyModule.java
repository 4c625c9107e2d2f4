/*
 * Sets up crash reporting with the CrashReport library when the module is initialized, and adds
 * extra text and bytes to each crash report. The library calls CrashCallback on a crash.
 * CrashCallback logs the crash and asks getCrashExtMessage and getCrashExtData for the extras,
 * which come from the listener set through setBuglyListener or, when none is set, from
 * BuglyNative. LoginListener keeps the report's user id in step with each login notification.
 */
package sdk.module.bugly.impl;

import app.netinfo.DeviceInfo2;
import app.log.Logger2;
import app.util.thread.ThreadManager;
import sdk.module.BaseModule;
import sdk.module.bugly.BuglyNative;
import sdk.module.bugly.BuglyService;
import app.sdk.LoginNotifyListener;
import app.sdk.UserApi;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;

import java.util.HashMap;
import java.util.Map;

public class BuglyModule extends BaseModule implements BuglyService {
    /**
     * Null until setBuglyListener is called; while it is null, the extras come from BuglyNative.
     */
    private BuglyListener buglyListener = null;

    public BuglyModule() {
        // The name registerModule falls back to when it is given no key.
        name = "bugly";
    }

    private byte[] getCrashExtData() {
        Logger2.info("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
        if (buglyListener != null) {
            Logger2.info("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
            return buglyListener.OnCrashExtDataNotify();
        } else {
            try {
                Logger2.info("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
                return BuglyNative.a();
            } catch (UnsatisfiedLinkError e2) {
                Logger2.debug("YSDK_DOCTOR", "ERROR-" + "BuglyListener not set");
                return "".getBytes();
            }
        }
    }

    private String getCrashExtMessage() {
        Logger2.info("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");
        if (buglyListener != null) {
            Logger2.info("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
            return buglyListener.OnCrashExtMessageNotify();
        } else {
            try {
                Logger2.info("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");

                return BuglyNative.b();
            } catch (UnsatisfiedLinkError e2) {
                Logger2.debug("YSDK_DOCTOR", "ERROR-" + "BuglyListener not set");
                return "";
            }
        }
    }

    private void logCrash(int crashType, String errorType, String errorMessage, String errorStack) {
        String crashName = "unknown";
        // Only codes 0 to 3 have names; any other code, for example 7, is logged as "unknown".
        switch (crashType) {
            case 0:
                crashName = "JAVA_CRASH";
                break;
            case 1:
                crashName = "JAVA_CATCH";
                break;
            case 2:
                crashName = "JAVA_NATIVE";
                break;
            case 3:
                crashName = "JAVA_U3D";
        }

        Logger2.debug("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + crashName);
        Logger2.debug("YSDK_BUGLY", "errorType:" + errorType);
        Logger2.debug("YSDK_BUGLY", "errorMessage:" + errorMessage);
        Logger2.debug("YSDK_BUGLY", "errorStack:" + errorStack);
    }

    @Override
    public void initialize() {
        super.initialize();

        // When this returns false the method stops here, so there is no crash reporting, no login
        // listener and no stored version entry.
        if (!a_2.a("YSDK_BUGLY_SWITCH", true)) {
            Logger2.debug("YSDK_BUGLY", "bugly module is closed!");
            return;
        }

        CrashReport.setDeviceModel(d.k().e(), DeviceInfo2.getModel());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(d.k().e());
        // Reports are labelled with a fixed package name, plus the version and channel read from
        // d.k().
        strategy.setAppPackageName("com.tencent.ysdk");
        strategy.setAppVersion(d.k().p());
        strategy.setAppChannel(d.k().f());
        strategy.setAppReportDelay(5000L);
        // Sends crash callbacks to CrashCallback below, which adds the extra fields.
        strategy.setCrashHandleCallback(new CrashCallback());

        String appId = d.k().n();
        CrashReport.initCrashReport(d.k().e(), appId, false, strategy);

        LoginListener listener = new LoginListener();
        // initialize registers a new listener on each call; ModuleManager creates and initializes
        // a module at most once per key.
        UserApi.addInnerListener(listener);

        // The preference write runs on a ThreadManager thread, so the synchronous commit does not
        // block initialize. It stores the current d.k().p() under the key read from d.k().n().
        ThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                SharedPreferences sp = d.k().e().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(appId, d.k().p());
                editor.commit();
            }
        });
    }

    @Override
    public void setBuglyListener(BuglyListener listener) {
        Logger2.info("YSDK_DOCTOR", "OK-setBuglyListener");
        buglyListener = listener;
    }

    private class CrashCallback extends CrashReport.CrashHandleCallback {
        private CrashCallback() {
        }

        /**
         * Synchronized on the CrashCallback instance, so this callback and the extra-data callback
         * never run at the same time.
         */
        @Override
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                String errorStack) {
            BuglyModule.this.logCrash(crashType, errorType, errorMessage, errorStack);

            Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            // A null map from the superclass is replaced, so the two extra fields can always be
            // added.
            if (map == null) {
                map = new HashMap<String, String>();
            }

            // Adds the SDK version and the extra message; any existing entry under either key is
            // overwritten.
            map.put("ysdkver", d.k().p());
            map.put("extmsg", BuglyModule.this.getCrashExtMessage());
            return map;
        }

        @Override
        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                String errorStack) {
            BuglyModule.this.logCrash(crashType, errorType, errorMessage, errorStack);

            // The bytes come from getCrashExtData, which tries the listener first and then the
            // native library, in the same order as the message.
            return BuglyModule.this.getCrashExtData();
        }
    }

    private class LoginListener implements LoginNotifyListener {
        private LoginListener() {
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // Runs on every login notification, so the report's user id follows the open_id of the
            // latest login.
            CrashReport.setUserId(ret.open_id);
        }
    }
}
