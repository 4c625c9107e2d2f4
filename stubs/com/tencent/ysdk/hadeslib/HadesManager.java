// Stand-in for the Java side of the hadeslib native library (a pay-protection library that is absent here).
// load tries the given library file; when it cannot be loaded, the listener gets a report saying so.
package com.tencent.ysdk.hadeslib;

import android.app.Activity;

public final class HadesManager {
    private static final HadesManager instance = new HadesManager();
    private HadesListener listener;
    private Activity activity;

    private HadesManager() {
    }

    public static HadesManager getInstance() {
        return instance;
    }

    public void setHadesListener(HadesListener listener) {
        this.listener = listener;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void load(String path, String key) {
        try {
            System.load(path);
        } catch (Throwable e) {
            if (listener != null) {
                listener.doReport("load failed: " + e.getMessage(), path);
            }
        }
    }
}
