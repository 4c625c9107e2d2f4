package com.tencent.ysdk.framework.dynamic.manager;

import com.tencent.ysdk.shell.framework.d;

/**
 * The plug-in host: this build runs the SDK's code built in, so the loaded version is the SDK's
 * own.
 */
public class PluginManager {
    public static final int PLUGIN_HOST_VERSION = 1;
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public String getLoadedPluginVersion() {
        return d.k().p();
    }
}
