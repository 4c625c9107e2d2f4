package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** The float menu's browser view: a frame holding one WebView. */
public class FloatWindowWebView extends FrameLayout {
    private WebView webView;

    public FloatWindowWebView(Context context) {
        this(context, null);
    }

    public FloatWindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The WebView, null once released. */
    public WebView b() {
        return webView;
    }

    /** Resumes the page when the menu shows again. */
    public void h() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /** Releases the WebView. */
    public void k() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
