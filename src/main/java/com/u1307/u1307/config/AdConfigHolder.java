/*
 * Eagerly built singleton that holds one AdConfigImpl; getConfig ignores its type argument and
 * always returns that same instance.
 */
package com.u1307.u1307.config;

import com.u1307.u1307.config.impl.AdConfigImpl;

public class AdConfigHolder {
    public static final AdConfigHolder INSTANCE = new AdConfigHolder();
    private final AdConfigImpl config = new AdConfigImpl();

    private AdConfigHolder(){

    }

    public static AdConfigHolder getInstance(){
        return INSTANCE;
    }

    public AdConfigSource getConfig(int type){
        return config;
    }
}
