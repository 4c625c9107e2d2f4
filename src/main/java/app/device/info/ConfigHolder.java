/*
 * Wraps one InstallConfig passed at construction and hands it back unchanged; nothing here
 * reassigns it.
 */
package app.device.info;

import com.bytedance.bdinstall.InstallConfig;

public class ConfigHolder {
    private InstallConfig config;

    public ConfigHolder(InstallConfig config) {
        this.config = config;
    }

    public InstallConfig getConfig() {
        return this.config;
    }
}
