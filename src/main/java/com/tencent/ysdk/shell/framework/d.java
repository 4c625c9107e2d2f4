package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.util.thread.ThreadManager;

/**
 * The SDK runtime: the app context, the current activity, the settings the game ships in its
 * manifest (application meta-data), app ids, channel, versions, loopers and switches.
 * init(Context) sets it up; the public start (YSDKApi) calls it on create.
 */
public class d {
    private static final String TAG = "YSDK_FRAMEWORK";
    /** SDK version reported by p(). */
    public static final String SDK_VERSION = "1.0.0";
    /** Default back-end address; the system property or setting below points it elsewhere. */
    public static final String DEFAULT_DOMAIN = "https://ysdk.qq.com";
    /** System property that points the SDK's back end at another address (tests, local runs). */
    public static final String BACKEND_PROPERTY = "ysdk.backend";

    private static final d instance = new d();

    private Context context;
    private Activity activity;
    private Bundle config = new Bundle();
    private boolean initialized = false;

    private d() {
    }

    public static d k() {
        return instance;
    }

    /**
     * Keeps the application context, reads the settings from the manifest meta-data and follows
     * the resumed activity. An Activity passed here becomes the current activity. Called again
     * with the same application it changes nothing else.
     */
    public synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (ctx instanceof Activity) {
            this.activity = (Activity) ctx;
        }
        Context app = ctx.getApplicationContext();
        app = app != null ? app : ctx;
        if (this.initialized && app == this.context) {
            return;
        }
        this.context = app;
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            this.config = info.metaData != null ? info.metaData : new Bundle();
        } catch (Exception e) {
            Log.w(TAG, "no meta-data: " + e);
        }
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        this.initialized = true;
        Log.i(TAG, "init " + this.context.getPackageName() + " appid=" + n() + " channel=" + f());
    }

    /** A setting from the manifest meta-data as text, or null when it is not given. */
    public String getConfig(String key) {
        Object value = this.config.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private String config(String key, String def) {
        String value = getConfig(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    private boolean config(String key, boolean def) {
        String value = getConfig(key);
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value.trim());
    }

    /** 0: main looper, 1: the background looper "YSDK_BG". */
    public Looper a(int type) {
        return ThreadManager.getInstance().getLooper(type);
    }

    /** True when the channel is not usable (empty). */
    public boolean a(String channel) {
        return channel == null || channel.trim().length() == 0;
    }

    /** The current (last resumed) activity. */
    public Activity b() {
        return this.activity;
    }

    /** Loads a native library given by its file name ("libX.so"); throws UnsatisfiedLinkError. */
    public void b(String soFile) {
        String name = soFile;
        if (name.startsWith("lib")) {
            name = name.substring(3);
        }
        if (name.endsWith(".so")) {
            name = name.substring(0, name.length() - 3);
        }
        System.loadLibrary(name);
    }

    public String d() {
        return this.context == null ? "" : this.context.getPackageName();
    }

    public Context e() {
        return this.context;
    }

    public String f() {
        return config("CHANNEL", "");
    }

    /** The back end's base address: the system property, the setting YSDK_URL, or the default. */
    public String g() {
        String domain = System.getProperty(BACKEND_PROPERTY);
        if (TextUtils.isEmpty(domain)) {
            domain = config("YSDK_URL", DEFAULT_DOMAIN);
        }
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }

    private PackageInfo packageInfo() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The screen of the current activity. */
    public ScreenInfo h() {
        return new ScreenInfo(m());
    }

    /** The game's version code. */
    public int i() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The game's version name. */
    public String j() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The pay offer id. */
    public String l() {
        return config("OFFER_ID", "");
    }

    /** The context for resources and views: the current activity, else the app context. */
    public Context m() {
        return this.activity != null ? this.activity : this.context;
    }

    /** The QQ (YSDK) app id. */
    public String n() {
        return config("QQ_APPID", "");
    }

    /** The SDK tag reported with events. */
    public String o() {
        return config("YSDK_TAG", "ysdk");
    }

    public String p() {
        return SDK_VERSION;
    }

    /** The WeChat app id. */
    public String q() {
        return config("WX_APPID", "");
    }

    /** True once init has run. */
    public boolean r() {
        return this.initialized;
    }

    /** Debug switch (logs). */
    public boolean s() {
        return config("YSDK_DEBUG", false);
    }

    /** Log the intents that reach the SDK. */
    public boolean t() {
        return config("YSDK_LOG_INTENT", false);
    }

    /** The SDK logs in by itself once a user listener is set. */
    public boolean u() {
        return config("YSDK_AUTO_LOGIN", false);
    }

    /** Use the debug domain for the cloud-game back end. */
    public boolean v() {
        return config("YSDK_CLOUD_DEBUG", false);
    }

    /** The screen's orientation: a() is 1 in portrait, 2 in landscape. */
    public static class ScreenInfo {
        private final Context context;

        ScreenInfo(Context context) {
            this.context = context;
        }

        public int a() {
            return context == null ? 0 : context.getResources().getConfiguration().orientation;
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private int changingConfig;

        @Override
        public void onActivityCreated(Activity a, Bundle state) {
            if (activity == null) {
                activity = a;
            }
        }

        @Override
        public void onActivityStarted(Activity a) {
            if (changingConfig > 0) {
                changingConfig--;
            } else if (b.started++ == 0) {
                b.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            activity = a;
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a.isChangingConfigurations()) {
                changingConfig++;
            } else {
                b.started--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (activity == a) {
                activity = null;
            }
        }
    }
}
