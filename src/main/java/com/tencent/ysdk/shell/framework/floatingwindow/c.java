package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import com.tencent.ysdk.shell.framework.d;

/**
 * Keeps the floating windows that are shown, one list for the whole app. A window's view goes
 * over the current activity on the main thread; touches outside it reach the game.
 */
public class c {
    private static final c instance = new c();
    private final List<a_2> windows = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static c a() {
        return instance;
    }

    /** Shows the window; a window already shown is not added twice. */
    public synchronized void a(final a_2 window) {
        if (window == null || windows.contains(window)) {
            return;
        }
        windows.add(window);
        window.a(true);
        Logger2.info("YSDK_FLOAT", "show floating window type " + window.a());
        run(new Runnable() {
            @Override
            public void run() {
                attach(window);
            }
        });
    }

    public synchronized void b(final a_2 window) {
        if (windows.remove(window)) {
            window.a(false);
            run(new Runnable() {
                @Override
                public void run() {
                    detach(window);
                }
            });
        }
    }

    public synchronized List<a_2> b() {
        return new ArrayList<>(windows);
    }

    private void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main.post(task);
        }
    }

    private void attach(a_2 window) {
        Activity activity = d.k().b();
        if (!window.b() || activity == null || activity.isFinishing()) {
            return;
        }
        View view = window.a(activity);
        if (view == null) {
            return;
        }
        // Its own layout params place the view, else the window's gravity; it covers only itself.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, window.c());
        }
        activity.addContentView(view, params);
        window.view = view;
    }

    private void detach(a_2 window) {
        View view = window.view;
        window.view = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
