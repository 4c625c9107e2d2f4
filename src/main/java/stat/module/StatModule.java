/*
 * Sends SDK events to Beacon through BeaconReport and configures QimeiSDK. initialize fills
 * context, appId and channel from d.k() and reads YSDK_BEACON_SWITCH. It sets up Qimei every time,
 * but loads native libraries, starts BeaconReport and registers a login listener only when the
 * switch is on; in both cases it then registers itself with ReportSender. Events arrive through
 * the two reportEvent overloads, which send nothing when Beacon is off. In a cloud environment
 * they keep only events whose common params carry isCloudEnv. A login result sets the Beacon user
 * ID and flushes DelayReportQueue.
 */
package stat.module;

import app.netinfo.DeviceInfo2;
import app.log.Logger2;
import sdk.module.BaseModule;
import app.stat.Module;
import app.stat.ReportSender;
import app.stat.delay.DelayReportQueue;
import app.sdk.LoginNotifyListener;
import app.sdk.UserApi;
import a.a.a.a.c.s.f.freelogin.CloudLoginManager;

import android.content.Context;

import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ydkbeacon.event.UserAction;
import com.tencent.ydkbeacon.event.open.BeaconConfig;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ydkbeacon.event.open.EventResult;
import com.tencent.ydkbeacon.event.open.EventType;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.Map;

/**
 * 上报
 *
 */
public class StatModule extends BaseModule implements Module {
    private static final String TAG = "YSDK SModule";
    private Context context = null;
    private String appId = null;
    private String channel = null;
    /**
     * Overwritten in initialize from the value read for YSDK_BEACON_SWITCH; reportEvent and
     * LoginListener check it on every call.
     */
    private boolean beaconEnabled = true;

    public StatModule() {
        name = "stat";
    }

    @Override
    public void initialize() {
        super.initialize();

        this.context = d.k().e();
        this.appId = d.k().n();
        this.channel = d.k().f();
        beaconEnabled = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_BEACON_SWITCH", true);

        // initQimei runs before the switch is checked, so Qimei is set up even when Beacon
        // reporting is off.
        initQimei();
        if (!beaconEnabled) {
            Logger2.warn(TAG, "stat module is closed!");
        } else {
            com.tencent.ysdk.shell.framework.n.a_2.a();
            // Native libraries are loaded before BeaconReport is configured and started below.
            loadNativeLibs();

            BeaconReport.getInstance().setLogAble(d.k().s());
            BeaconReport.getInstance().setAppVersion(d.k().p());
            BeaconReport.getInstance().setChannelID(this.channel);

            BeaconConfig beaconConfig = new BeaconConfig.Builder().build();
            BeaconReport.getInstance().start(this.context, this.appId, beaconConfig);

            // Registered only when Beacon is on, so with the switch off this module registers no
            // login listener.
            UserApi.addInnerListener(new LoginListener());
        }
        // ReportSender hands this module the SDK's events from now on.
        ReportSender.setModule(this);
    }

    @Override
    public boolean reportEvent(String eventName, Map params, boolean withUserInfo) {
        // Reports a success with elapse and size of -1, no common params, and withUserInfo passed
        // as the realtime flag. Because commParams is null, a cloud environment always skips this
        // event.
        return this.reportEvent(eventName, true, -1, -1, params, null, withUserInfo);
    }

    @Override
    public boolean reportEvent(String eventName, boolean success, long elapse, long size,
                               Map actionParams, Map commParams, boolean realtime) {
        // There are three outcomes. With Beacon off the result is false. In a cloud environment
        // without an isCloudEnv key in commParams, the event is skipped but true is returned.
        // Otherwise the result of reportEventInternal is returned.
        boolean retbool = false;
        if (beaconEnabled) {
            if(CloudLoginManager.getInstance().isCloudEnv()){
                if(commParams != null && commParams.containsKey("isCloudEnv")){
                    retbool = reportEventInternal(eventName, success, elapse, size, actionParams, commParams, realtime);
                } else {
                    if (d.k().s()) {
                        Logger2.warn(TAG, "isCloudEnv and skip report " + eventName);
                    }
                    retbool = true;
                }
            } else {
                retbool = reportEventInternal(eventName, success, elapse, size, actionParams, commParams, realtime);
            }
        } else {
            Logger2.warn(TAG, "beacon module is closed!");
        }

        return retbool;
    }

    private boolean reportEventInternal(String eventName, boolean success, long elapse, long size,
                               Map actionParams, Map commParams, boolean realtime){
        // Debug logging runs only when d.k().s() is true. A key or value that is not a String
        // throws ClassCastException, which is caught and printed, and the events are still sent.
        try {
            if (d.k().s()) {
                StringBuilder sb = new StringBuilder();
                sb.append("eventName:" + eventName);
                sb.append(";elapse:" + elapse);
                if (actionParams != null) {
                    for (Object entry : actionParams.entrySet()) {
                        String key = (String)((Map.Entry) entry).getKey();
                        String value = (String)((Map.Entry) entry).getValue();
                        sb.append(";" + "Key = " + key + ", Value = " + value);
                    }
                }
                Logger2.info(TAG, sb.toString());
                Logger2.info(TAG, "reportEvent: commonparams " + actionParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This event carries the name as given, and its result is the method's return value.
        BeaconEvent event = BeaconEvent.builder()
                .withIsSucceed(success)
                .withCode(eventName)
                .withType(EventType.REALTIME)
                .withParams(actionParams)
                .build();
        // This event goes to a separate app key under a shortened code: every "YSDK_" and then
        // every "ysdk" is removed, e.g. YSDK_User_Role_Info becomes User_Role_Info. Its result is
        // ignored.
        BeaconEvent event1 = BeaconEvent.builder()
                .withIsSucceed(success)
                .withAppKey("YOUR_BEACON_APP_KEY")
                .withCode(eventName.replace("YSDK_", "").replace("ysdk", ""))
                .withType(EventType.REALTIME)
                .withParams(actionParams)
                .build();
        EventResult result = BeaconReport.getInstance().report(event);
        BeaconReport.getInstance().report(event1);

        return result.isSuccess();
    }

    /**
     * Each library is tried on its own. A load failure is logged and the same file name is passed
     * to com.tencent.ysdk.shell.framework.n.a_2.b, and the second library is still attempted after
     * the first fails.
     */
    private void loadNativeLibs() {
        Logger2.info(TAG, "versionName = " + d.k().p());
        try {
            d.k().b("libydkqmp.so");
        } catch (UnsatisfiedLinkError ignored) {
            Logger2.error(TAG, ignored);
            com.tencent.ysdk.shell.framework.n.a_2.b("libydkqmp.so");
        }
        try {
            d.k().b("libydkbeaconid.so");
        } catch (UnsatisfiedLinkError ignored) {
            Logger2.error(TAG, ignored);
            com.tencent.ysdk.shell.framework.n.a_2.b("libydkbeaconid.so");
        }
    }

    /**
     * Configures two QimeiSDK instances the same way, one under the string key and one under
     * appId. The listed enable switches are all set to false, the Android ID and model are
     * supplied from DeviceInfo2 instead, and init is called last, after the strategy is set.
     */
    private void initQimei() {
        BeaconReport.getInstance().setCollectProcessInfo(false);
        BeaconReport.getInstance().setAndroidID(DeviceInfo2.readAndroidId(d.k().e()));
        BeaconReport.getInstance().setModel(DeviceInfo2.getModel());

        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
                .setAndroidId(DeviceInfo2.readAndroidId(d.k().e()))
                .setBuildModel(DeviceInfo2.getModel());
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").setAppVersion(d.k().p()).init(d.k().e());

        QimeiSDK.getInstance(this.appId).getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);
        QimeiSDK.getInstance(this.appId).getStrategy()
                .setAndroidId(DeviceInfo2.readAndroidId(d.k().e()))
                .setBuildModel(DeviceInfo2.getModel());
        QimeiSDK.getInstance(this.appId).setAppVersion(d.k().p()).init(d.k().e());
    }

    /**
     * Non-static inner class so it reads the module's current beaconEnabled at each notification.
     */
    private class LoginListener implements LoginNotifyListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // A null result returns at once, so it neither sets the user ID nor flushes the queue.
            if (ret == null) {
                return;
            }

            // UserAction.setUserID receives open_id only while Beacon is enabled; the flush below
            // runs either way.
            if (beaconEnabled) {
                UserAction.setUserID(ret.open_id);
            } else {
                Logger2.warn(TAG, "beacon module is closed!");
            }
            // The reports held back for the user run once a login result names them.
            DelayReportQueue.getInstance().flush();
        }
    }

    @Override
    public String getExtra() {
        return "";
    }
}
