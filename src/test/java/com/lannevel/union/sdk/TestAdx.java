package com.lannevel.union.sdk;

import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** An ad exchange config for tests: each getter answers the value given under its name, else 0, false or null. */
public final class TestAdx {
    private TestAdx() {
    }

    public static LiquidAdManager manager(Map<String, Object> values) {
        return (LiquidAdManager) Proxy.newProxyInstance(LiquidAdManager.class.getClassLoader(),
                new Class<?>[]{LiquidAdManager.class}, (proxy, method, args) -> {
                    if (values.containsKey(method.getName())) return values.get(method.getName());
                    Class<?> t = method.getReturnType();
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == double.class) return 0d;
                    return null;
                });
    }

    /** Starts the aggregator's exchange side with the given config. */
    public static LiquidAdManager start(Application app, Map<String, Object> values) {
        LiquidAdManager manager = manager(values);
        AdTool.getAdTool().init(app, manager, false);
        return manager;
    }

    public static Map<String, Object> values(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
