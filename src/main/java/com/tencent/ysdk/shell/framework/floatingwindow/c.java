package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import com.tencent.ysdk.shell.framework.d;

/** Keeps the floating windows that are shown, one list for the whole app. */
public class c {
    private static final c instance = new c();
    private final List<a_2> windows = new ArrayList<>();

    public static c a() {
        return instance;
    }

    /** Shows the window over the current activity; a window already shown is not added twice. */
    public synchronized void a(a_2 window) {
        if (window == null || windows.contains(window)) {
            return;
        }
        windows.add(window);
        window.a(true);
        Activity activity = d.k().b();
        window.view = activity == null ? null : window.a(activity);
        if (window.view != null) {
            ViewGroup.LayoutParams params = window.view.getLayoutParams();
            activity.addContentView(window.view, params != null ? params
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Logger2.info("YSDK_FLOAT", "show floating window type " + window.a());
    }

    /** Closes the window and takes its content off the activity. */
    public synchronized void b(a_2 window) {
        if (windows.remove(window)) {
            window.a(false);
            View view = window.view;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            window.view = null;
        }
    }

    public synchronized List<a_2> b() {
        return new ArrayList<>(windows);
    }
}
