/*
 * Handles the init event: execute parses the decoded payload into CgInitInfo, runs the cloud-only
 * okhttp path, then saves whatever parse returned to CgInfoStore. In a cloud environment it first
 * sends an init report. It then either reports a fixed state code when the info is null or dynamic
 * loading is off, or hands loading to ThreadManager and reports the loader's state code from that
 * worker. Both report builders fill the same offer id, channel and login-record fields, and differ
 * in event name, code and which OkhttpLoader flags they read.
 */
package cg.login.command;

import app.sdk.core.impl.base.codec.StringCodec;
import app.log.Logger2;
import app.util.thread.ThreadManager;
import app.stat.LoginMode;
import app.stat.ReportSender;
import app.sdk.UserApi;
import app.cg.login.debug.CgInfoStore;
import app.cg.login.debug.CgInitInfo;
import app.cg.login.debug.OkhttpLoader;
import a.a.a.a.c.s.f.freelogin.CloudLoginManager;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

/**
 * YSDK初始化事件处理
 */
public class CgInitCommand extends BaseCommand {

    private String decoded;

    public CgInitCommand(String data) {
        super(data);
        this.decoded = StringCodec.decode(data);
    }

    /**
     * Sent with code 0. The cloud branch reads the isOkhttpLoaded and isOkioLoaded flags, unlike
     * reportDynamicLoadResult, which reads the Exists flags.
     */
    private void reportInit(CgInitInfo initInfo) {
        Map<String, String> extra = new HashMap<>();
        UserLoginRet loginRet = new UserLoginRet();
        // loginRet is passed to fillLoginRecord, and its platform and open_id are then used in the
        // report.
        UserApi.getInstance().fillLoginRecord(loginRet);
        extra.put("offerid", d.k().l());
        extra.put("channel", d.k().f());

        String eventName;
        boolean isCloudEnv = CloudLoginManager.getInstance().isCloudEnv();
        if (isCloudEnv) {
            if (initInfo != null) {
                extra.put("cloudLoginMode", String.valueOf(initInfo.getLoginMode()));
            }
            extra.put("isCloudEnv", "1");
            extra.put("cloudOkhttpExists", boolToString(OkhttpLoader.isOkhttpLoaded));
            extra.put("cloudOkioExists", boolToString(OkhttpLoader.isOkioLoaded));
            eventName = "YSDK_Cloud_Init_Event";
        } else {
            eventName = "YSDK_User_Login_Request";
        }
        long currentTimeMillis = System.currentTimeMillis();
        ReportSender.report(eventName, 0,
                "cg init report", loginRet.platform, loginRet.open_id, extra, currentTimeMillis, true,
                LoginMode.Default, "");
    }

    private String boolToString(boolean param) {
        return param ? "1" : "0";
    }

    private void dynamicLoadOkhttpIfNeed(final CgInitInfo cgInitInfo) {
        // When not in the cloud environment, no report of any kind is sent, not even the init
        // report.
        final boolean isCloudEnv = CloudLoginManager.getInstance().isCloudEnv();
        if (!isCloudEnv) {
            Logger2.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed is not cloudEnv");
            return;
        }

        reportInit(cgInitInfo);
        if (cgInitInfo == null) {
            Logger2.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed cgInitInfo is null");
            // Reported without an info, so cloudLoginMode is left out of the extra map.
            reportDynamicLoadResult(null, 103113);
            return;
        }

        if (!cgInitInfo.isDynamicLoadOkhttp()) {
            Logger2.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed isDynamicLoadOkhttp false");
            reportDynamicLoadResult(null, 103114);
            return;
        }

        // Loading runs on a worker thread, so execute returns and the info is saved before the
        // load result is known.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed start");

                // The environment is checked again when the task runs; if it no longer holds,
                // neither the load nor its report happens.
                if (!CloudLoginManager.getInstance().isCloudEnv()) {
                    Logger2.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed not cloudEnv");
                    return;
                }

                int stateCode = OkhttpLoader.prepareOkhttpIfNeed();
                Logger2.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed load result stateCode= " + stateCode);
                reportDynamicLoadResult(cgInitInfo, stateCode);
            }
        });
    }

    /**
     * In a cloud environment this reuses the init event name, so the two reports are told apart by
     * state code and message. Outside it, the dedicated result event is used.
     */
    private void reportDynamicLoadResult(CgInitInfo cgInitInfo, int stateCode) {
        Map<String, String> extra = new HashMap<>();
        UserLoginRet loginRet = new UserLoginRet();
        UserApi.getInstance().fillLoginRecord(loginRet);
        extra.put("offerid", d.k().l());
        extra.put("channel", d.k().f());

        String eventName;
        boolean isCloudEnv = CloudLoginManager.getInstance().isCloudEnv();
        if (isCloudEnv) {
            if (cgInitInfo != null) {
                extra.put("cloudLoginMode", String.valueOf(cgInitInfo.getLoginMode()));
            }
            extra.put("isCloudEnv", "1");
            extra.put("cloudOkhttpExists", boolToString(OkhttpLoader.isOkhttpExists));
            extra.put("cloudOkioExists", boolToString(OkhttpLoader.isOkioExists));
            eventName = "YSDK_Cloud_Init_Event";
        } else {
            eventName = "YSDK_Cloud_Dynamic_Load_Okhttp_Result";
        }
        long currentTimeMillis = System.currentTimeMillis();
        ReportSender.report(eventName, stateCode, "dynamic load okhttp result", loginRet.platform,
                loginRet.open_id, extra, currentTimeMillis, true, LoginMode.Default, "");
    }

    @Override
    public void execute() {
        Logger2.info("YSDK_CG_LOGIN", "CGInitCommand execute");
        CgInitInfo cgInitInfo = CgInitInfo.parse(decoded);
        dynamicLoadOkhttpIfNeed(cgInitInfo);
        // Runs even when parse returned null or the environment is not cloud.
        CgInfoStore.saveInitInfo(cgInitInfo);
    }

}
