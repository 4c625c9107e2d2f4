/*
 * Implements IImmersiveIconApi as a lazily created singleton. Each call first resolves the
 * delegate through getDelegate and is dropped when none is found; in that case getIconVersion
 * returns an empty string. The lookup happens on demand, so calls made before the module exists do
 * nothing rather than fail.
 */
package app.belvenix;

import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

import java.util.HashMap;

import sdk.module.BaseModule;
import sdk.module.ModuleManager;

/**
 * Singleton facade that forwards calls to the module registered as "belveNix".
 */
public class BelveNixManager implements IImmersiveIconApi {
    protected BelveNixDelegate delegate = null;
    private static volatile BelveNixManager instance;

    private BelveNixManager(){

    }

    /**
     * The delegate is cached only once a module of the right type is found; a null result is not
     * cached, so later calls retry the lookup. Package-private so BelveNixNotifier can reach it.
     */
    BelveNixDelegate getDelegate(){
        if (delegate != null){
            return delegate;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null){
            BaseModule module = moduleManager.getModule("belveNix");
            if (module instanceof BelveNixDelegate){
                delegate = (BelveNixDelegate)module;
            }
        }
        return delegate;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check stops two threads from each creating one.
     */
    public static BelveNixManager getInstance(){
        if(instance == null){
            synchronized (BelveNixManager.class){
                if(instance == null){
                    instance = new BelveNixManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getIconVersion(){
        BelveNixDelegate d = getDelegate();
        if (d != null){
            return d.getIconVersion();
        }
        return "";
    }

    @Override
    public void performFeature(String tag){
        BelveNixDelegate d = getDelegate();
        if (d != null){
            d.performFeature(tag);
        }
    }

    @Override
    public void performFeature(String tag, HashMap extraData){
        BelveNixDelegate d = getDelegate();
        if (d != null){
            d.performFeature(tag, extraData);
        }
    }

    @Override
    public void regOnStateChangeListener(OnStateChangeListener listener){
        BelveNixDelegate d = getDelegate();
        if (d != null){
            d.regOnStateChangeListener(listener);
        }
    }
}
