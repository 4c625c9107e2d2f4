package com.tencent.ysdk.shell.framework.web.browser;

/** Drives one browser view: loads pages and tells its listener of show and close. */
public class e {
    /** Where the browser is shown. */
    public enum a_2 {
        FLOAT_MENU, WINDOW
    }

    /** Page events: a() loaded, a(closeType) closed, b() shown. */
    public interface b {
        void a();

        void a(int closeType);

        void b();
    }

    private final FloatWindowWebView view;
    private a_2 scene = a_2.WINDOW;
    private b listener;
    private boolean cache;

    e(FloatWindowWebView view) {
        this.view = view;
    }

    public void a(boolean useCache) {
        this.cache = useCache;
    }

    public void a(a_2 scene) {
        this.scene = scene;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(String url) {
        if (view != null && view.b() != null) {
            view.b().getSettings().setCacheMode(cache ? android.webkit.WebSettings.LOAD_DEFAULT
                    : android.webkit.WebSettings.LOAD_NO_CACHE);
            view.b().loadUrl(url);
        }
        if (listener != null) {
            listener.a();
        }
    }

    /** The browser is shown (true) or closed by the user (false, close type 1). */
    public void b(boolean shown) {
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.b();
        } else {
            listener.a(1);
        }
    }

    public a_2 a() {
        return scene;
    }
}
