/*
 * Implements the public icon API by forwarding each call to the module registered under "icon".
 * That module is found lazily through ModuleManager and cached once it implements IconModule. When
 * there is no such module, every method does nothing, and getIconVersion returns an empty string.
 */
package sdk.module.icon;

import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.msgbox.MsgItem;

import sdk.module.BaseModule;
import sdk.module.ModuleManager;

public class IconManager implements IIconApi {
    private static volatile IconManager instance = null;
    protected IconModule iconModule = null;

    private IconManager() {
    }

    /**
     * Package-private so that IconBridge can use it; a null result is not cached, so the lookup
     * repeats until a module is found.
     */
    IconModule getIconModule() {
        if (this.iconModule != null) {
            return this.iconModule;
        }
        ModuleManager mgr = ModuleManager.getInstance();
        if (mgr != null) {
            BaseModule module = mgr.getModule("icon");
            if (module instanceof IconModule) {
                this.iconModule = (IconModule) module;
            }
        }
        return this.iconModule;
    }

    public static IconManager getInstance() {
        if (instance == null) {
            synchronized (IconManager.class) {
                if (instance == null) {
                    instance = new IconManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void hideIcon() {
        IconModule module = getIconModule();
        if (module != null) {
            // hideIcon and loadIcon catch any exception from the module and print it;
            // showIconBubble below does not, so its exceptions reach the caller.
            try {
                module.hideIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadIcon() {
        IconModule module = getIconModule();
        if (module != null) {
            try {
                module.loadIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showIconBubble(MsgItem message) {
        IconModule module = getIconModule();
        if (module != null) {
            module.showBubble(message);
        }
    }

    public String getIconVersion() {
        IconModule module = getIconModule();
        return module != null ? module.getBubbleText() : "";
    }
}
