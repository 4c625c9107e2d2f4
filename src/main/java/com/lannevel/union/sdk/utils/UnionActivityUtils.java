package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the host's activities so that network ads are built on the one in front. The networks'
 * own ad activities live in their SDK packages; the last activity outside them is the "not ad" one.
 */
public class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    private static final String[] AD_PACKAGES = {"com.bytedance.", "com.qq.e.", "com.kwad.", "com.baidu.mobads.",
            "com.vivo.mobilead.", "com.heytap.msp.", "com.huawei.hms.ads.", "com.xunmeng.amiibo.", "com.lannevel."};
    private WeakReference<Activity> current = new WeakReference<>(null);
    private WeakReference<Activity> currentNotAd = new WeakReference<>(null);
    private Application application;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        if (application != null && this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public Activity getCurrentNotAdActivity() {
        return currentNotAd.get();
    }

    private static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String p : AD_PACKAGES) if (name.startsWith(p)) return true;
        return false;
    }

    private void front(Activity activity) {
        current = new WeakReference<>(activity);
        if (!isAdActivity(activity)) currentNotAd = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        front(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) current = new WeakReference<>(null);
        if (currentNotAd.get() == activity) currentNotAd = new WeakReference<>(null);
    }
}
