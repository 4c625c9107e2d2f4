/*
 * Keeps one process-wide registry of modules keyed by string, and creates each module lazily from
 * the static key-to-class table. initModules marks the manager ready and eagerly loads four keys.
 * After that, getModule creates a missing module on first request by calling loadModuleByName,
 * shouldLoad, createModule and registerModule, in that order. Before initModules has run,
 * getModule returns null, because nothing can be registered yet. A created module stays registered
 * for the life of the singleton and is never removed.
 */
package sdk.module;

import app.log.Logger2;
import app.util.StringUtil;
import zenvario.AntiAddictModule;
import sdk.module.h5game.H5GameModule;
import app.floaticon.IconModule;
import app.belvenix.model.BelveNixModule;
import app.torvatec.data.TorvaTecServiceImpl;
import app.msgbox2.MsgBoxService;
import app.pay.order.PayOrderBuilder;
import app.report.cgi.ReportModule;
import app.share.jsbridge.DisabledShareBackend;
import sdk.module.bugly.impl.BuglyModule;
import stat.module.StatModule;
import app.login.platform.UserModule;
import a.a.a.a.c.s.f.freelogin.FreeLoginUserModule;
import a.a.a.a.c.s.f.guest.GuestUserModule;
import a.a.a.a.c.s.f.qq.QQUserModule;
import a.a.a.a.c.s.f.wxlogin.WxLoginModule;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.n.a_2;

import java.util.HashMap;

public class ModuleManager {
    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully built
     * object.
     */
    private static volatile ModuleManager instance = null;
    /**
     * Maps a module key to the class created on first request; "zennorio" and "user_free_login"
     * share one class but get separate instances.
     */
    private static final HashMap moduleClasses = new HashMap<String, Class<? extends BaseModule>>();
    /**
     * Set by initModules and never cleared; it only gates on-demand loading in getModule.
     */
    private boolean initialized;
    /**
     * Registered instances, keyed by the name they were loaded under; registerModule never stores
     * a null value here.
     */
    private final HashMap modules = new HashMap<String, BaseModule>();

    static {
        moduleClasses.put("user_qq", QQUserModule.class);
        moduleClasses.put("user_wx", WxLoginModule.class);
        moduleClasses.put("user_guest", GuestUserModule.class);
        moduleClasses.put("user_free_login", FreeLoginUserModule.class);
        moduleClasses.put("user", UserModule.class);
        moduleClasses.put("stat", StatModule.class);
        moduleClasses.put("report", ReportModule.class);
        moduleClasses.put("bugly", BuglyModule.class);
        moduleClasses.put("pay", PayOrderBuilder.class);
        moduleClasses.put("icon", IconModule.class);
        moduleClasses.put("belveNix", BelveNixModule.class);
        moduleClasses.put("torvaTec", TorvaTecServiceImpl.class);
        moduleClasses.put("msgBox", MsgBoxService.class);
        moduleClasses.put("share", DisabledShareBackend.class);
        moduleClasses.put("h5game", H5GameModule.class);
        moduleClasses.put("zenvaRio", AntiAddictModule.class);
        moduleClasses.put("zennorio", FreeLoginUserModule.class);
    }

    private ModuleManager() {
    }

    /**
     * Returns false for "user_qq", "user_wx" or "pay" when the matching string from d.k() is
     * empty, after calling the matching a_2 method instead; every other key loads.
     */
    private boolean shouldLoad(String moduleName) {
        // These checks apply only to the three named keys. For example, getModule("pay") with an
        // empty d.k().l() calls a_2.f() and leaves the key unloaded, so the check and the a_2 call
        // repeat on every later request.
        if (moduleName.equals("user_qq") && StringUtil.isEmpty(d.k().n())) {
            a_2.g();
            return false;
        }

        if (moduleName.equals("user_wx") && StringUtil.isEmpty(d.k().q())) {
            a_2.j();
            return false;
        }

        if (moduleName.equals("pay") && StringUtil.isEmpty(d.k().l())) {
            a_2.f();
            return false;
        }

        return true;
    }

    private void loadModuleByName(String moduleName) {
        // The log comes before the empty check, so empty or null names are logged too.
        Logger2.info("ModuleManager", "loadModuleByName " + moduleName);
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        // An already registered module ends the load, so each key is created at most once.
        if (modules.containsKey(moduleName)) {
            BaseModule baseModule = (BaseModule) modules.get(moduleName);
            if (baseModule != null) {
                Logger2.info("ModuleManager", "moduleName is exist = " + moduleName);
                return;
            }
        }
        // A key missing from moduleClasses has no class to create, so nothing is loaded.
        Class<?> clazz = (Class<?>) moduleClasses.get(moduleName);
        if (clazz == null) {
            return;
        }
        createModule(moduleName, clazz);
    }

    public static ModuleManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores m under s, or under m.name when s is null; a null module, or a module with both names
     * null, is dropped. From createModule s is never null, so the module's own name is not used on
     * that path.
     */
    private void registerModule(String s, BaseModule m) {
        if (m == null) {
            return;
        }
        if (m.name == null && s == null) {
            return;
        }
        if (s == null) {
            s = m.name;
        }
        this.modules.put(s, m);
    }

    private void createModule(String key, Class<?> clazz) {
        try {
            // shouldLoad runs before instantiation, so a rejected key never constructs its class.
            if (shouldLoad(key)) {
                // Needs an accessible no-argument constructor; the two reflection failures caught
                // below leave the key unregistered.
                Object created = clazz.newInstance();
                // A class in the table that is not a BaseModule subclass is created and then
                // discarded, so getModule keeps returning null for its key.
                if (created instanceof BaseModule) {
                    BaseModule module = (BaseModule) created;
                    // initialize runs before registration, so an exception it throws reaches the
                    // caller and nothing is registered.
                    module.initialize();
                    registerModule(key, module);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void initModules() {
        // Set before the loads; loadModuleByName itself ignores the flag, which only gates
        // getModule.
        this.initialized = true;
        // builtin modules
        loadModuleByName("stat");
        loadModuleByName("msgBox");
        loadModuleByName("user_guest");
        loadModuleByName("user");
    }

    public BaseModule getModule(String moduleName) {
        BaseModule module = (BaseModule) this.modules.get(moduleName);
        if (module != null) {
            return module;
        }

        // Before initModules, nothing is created on demand and the caller gets null.
        if (!this.initialized)
            return null;

        loadModuleByName(moduleName);
        // Read again because the load may have been refused by shouldLoad, skipped for an unknown
        // key, or failed; each of these leaves null.
        module = (BaseModule) this.modules.get(moduleName);
        return module;
    }
}
