// Stand-in for the Java side of the hadeslib native library (a pay-protection library that is absent here).
// load keeps the file and key it is given (getLoadedPath, getLoadedKey) and tries the file as a native library;
// when it cannot be loaded, the listener gets a report saying so.
package com.tencent.ysdk.hadeslib;

import android.app.Activity;

public final class HadesManager {
    private static final HadesManager instance = new HadesManager();
    private HadesListener listener;
    private Activity activity;
    private volatile String loadedPath;
    private volatile String loadedKey;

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

    public String getLoadedPath() {
        return loadedPath;
    }

    public String getLoadedKey() {
        return loadedKey;
    }

    public void load(String path, String key) {
        loadedPath = path;
        loadedKey = key;
        try {
            System.load(path);
        } catch (Throwable e) {
            if (listener != null) {
                listener.doReport("load failed: " + e.getMessage(), path);
            }
        }
    }
}
