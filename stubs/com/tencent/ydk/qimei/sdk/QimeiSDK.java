// Stand-in for Tencent Qimei (a device-id service, YSDK build): only the members the project calls.
// init gives each app key a random id, kept in the app's preferences so it stays the same.
package com.tencent.ydk.qimei.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class QimeiSDK {
    private static final Map<String, QimeiSDK> instances = new HashMap<>();
    private final String appKey;
    private final Strategy strategy = new Strategy();
    private String qimei = "";

    private QimeiSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized QimeiSDK getInstance(String appKey) {
        String key = appKey == null ? "" : appKey;
        QimeiSDK sdk = instances.get(key);
        if (sdk == null) {
            sdk = new QimeiSDK(key);
            instances.put(key, sdk);
        }
        return sdk;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public QimeiSDK setAppVersion(String version) {
        return this;
    }

    public synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("qimei_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString(appKey, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appKey, id).apply();
        }
        qimei = id;
    }

    /** The id given at init; "" before. */
    public synchronized String getQimei() {
        return qimei;
    }

    /** The ids given at init; null before. */
    public synchronized Qimei getQimeiIds() {
        return qimei.isEmpty() ? null : new Qimei(qimei);
    }

    public static final class Strategy {
        public Strategy enableOAID(boolean b) { return this; }
        public Strategy enableIMEI(boolean b) { return this; }
        public Strategy enableIMSI(boolean b) { return this; }
        public Strategy enableAndroidId(boolean b) { return this; }
        public Strategy enableMAC(boolean b) { return this; }
        public Strategy enableCid(boolean b) { return this; }
        public Strategy enableProcessInfo(boolean b) { return this; }
        public Strategy enableBuildModel(boolean b) { return this; }
        public Strategy setAndroidId(String id) { return this; }
        public Strategy setBuildModel(String model) { return this; }
    }
}
