// Stand-in for Tencent Beacon (the event-report service, YSDK build): only the members the project calls.
// Events are not sent anywhere: each one is logged (tag "Beacon") and kept in getEvents() so a run can read them.
package com.tencent.ydkbeacon.event.open;

import android.content.Context;

import com.tencent.ydk.qimei.sdk.Qimei;
import com.tencent.ydk.qimei.sdk.QimeiSDK;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BeaconReport {
    private static final BeaconReport instance = new BeaconReport();
    private final List<BeaconEvent> events = new ArrayList<>();
    private String appKey;
    private String userId = "";

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return instance;
    }

    public void setLogAble(boolean logAble) {
    }

    public void setAppVersion(String version) {
    }

    public void setChannelID(String channel) {
    }

    public void setCollectProcessInfo(boolean collect) {
    }

    public void setAndroidID(String androidId) {
    }

    public void setModel(String model) {
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
    }

    /** Takes the event once started with an app key and when it has a code. */
    public synchronized EventResult report(BeaconEvent event) {
        if (appKey == null || event == null || event.code == null || event.code.isEmpty()) {
            return new EventResult(false);
        }
        events.add(event);
        Log.i("Beacon", (event.appKey == null ? appKey : event.appKey) + " user=" + userId + " " + event);
        return new EventResult(true);
    }

    /** The device ids Qimei gave this app key; null before its init. */
    public Qimei getQimei(String appKey) {
        return QimeiSDK.getInstance(appKey).getQimeiIds();
    }

    /** The events reported so far. */
    public synchronized List<BeaconEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
