package com.tencent.ysdk.shell.framework.floatingwindow;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

/** Keeps the floating windows that are shown, one list for the whole app. */
public class c {
    private static final c instance = new c();
    private final List<a_2> windows = new ArrayList<>();

    public static c a() {
        return instance;
    }

    /** Shows the window; a window already shown is not added twice. */
    public synchronized void a(a_2 window) {
        if (window == null || windows.contains(window)) {
            return;
        }
        windows.add(window);
        window.a(true);
        Logger2.info("YSDK_FLOAT", "show floating window type " + window.a());
    }

    public synchronized void b(a_2 window) {
        if (windows.remove(window)) {
            window.a(false);
        }
    }

    public synchronized List<a_2> b() {
        return new ArrayList<>(windows);
    }
}
