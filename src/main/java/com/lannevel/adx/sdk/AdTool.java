package com.lannevel.adx.sdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannevel.adx.sdk.impl.SlsConfigManager;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.stat.boxtracker.util.UuidUtil;

/** The ad exchange side of the aggregator: the app context, debug mode and the exchange manager. */
public class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private Context context;
    private boolean debug;
    private LiquidAdManager adxManager;
    private String deviceId;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /** Set once by {@code AdUnionTool.init}. */
    public void init(Context context, LiquidAdManager adxManager, boolean debug) {
        this.context = context == null ? null : context.getApplicationContext();
        this.adxManager = adxManager;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public LiquidAdManager getAdxManager() {
        return adxManager;
    }

    /** The Android id, or an id made once for this process where there is none. */
    public String getDeviceId() {
        if (deviceId == null) {
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = TextUtils.isEmpty(id) ? UuidUtil.randomId() : id;
        }
        return deviceId;
    }

    /** Fetches new log-service credentials from the exchange for the event upload (ReportHandler). */
    public void refreshSLSToken(Context context) {
        SlsConfigManager.requestSlsConfig(context, ReportHandler::resetSecurityToken);
    }
}
