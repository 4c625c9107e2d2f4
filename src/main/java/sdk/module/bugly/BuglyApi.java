/*
 * Forwards a crash-report listener to the module registered under "bugly". It looks that module up
 * through ModuleManager on first use and caches it once found. If the lookup yields nothing that
 * implements BuglyService, the listener is dropped with a warning and the lookup is tried again on
 * the next call.
 */
package sdk.module.bugly;

import app.log.Logger2;
import app.util.Messages;

import com.tencent.ysdk.module.bugly.BuglyListener;

import sdk.module.BaseModule;
import sdk.module.ModuleManager;

public class BuglyApi {
    private static volatile BuglyApi instance = null;
    private BuglyService service = null;

    private BuglyApi() {
    }

    private BuglyService getService() {
        // Only a successful lookup is cached; a null result is retried each time, so a module that
        // becomes loadable later is still picked up.
        if (this.service != null) {
            return this.service;
        }
        ModuleManager mgr = ModuleManager.getInstance();
        if (mgr != null) {
            BaseModule module = mgr.getModule("bugly");
            if (module instanceof BuglyService) {
                this.service = (BuglyService) module;
            }
        }
        return this.service;
    }

    public static BuglyApi getInstance() {
        if (instance == null) {
            synchronized (BuglyApi.class) {
                if (instance == null) {
                    instance = new BuglyApi();
                }
            }
        }
        return instance;
    }

    public void setBuglyListener(BuglyListener listener) {
        BuglyService service = getService();
        if (service != null) {
            service.setBuglyListener(listener);
        } else {
            Logger2.warn("YSDK.BuglyApi", Messages.format("setBuglyListener"));
        }
    }
}
