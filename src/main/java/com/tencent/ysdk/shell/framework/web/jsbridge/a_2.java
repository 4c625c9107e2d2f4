package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.webkit.WebView;

/** Answers a page's JavaScript call: runs the page's callback with the result JSON. */
public class a_2 {
    private final WebView webView;

    public a_2(WebView webView) {
        this.webView = webView;
    }

    public void a(String callbackName, int type, String callbackId, String json) {
        if (webView == null || callbackName == null || callbackName.isEmpty()) {
            return;
        }
        String script = "javascript:" + callbackName + "(" + type + ",'" + callbackId + "'," + json + ")";
        webView.post(() -> webView.loadUrl(script));
    }
}
