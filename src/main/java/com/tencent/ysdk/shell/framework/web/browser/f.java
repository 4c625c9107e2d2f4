package com.tencent.ysdk.shell.framework.web.browser;

/** Makes browser controllers. */
public class f {
    public static e a(int type, FloatWindowWebView view) {
        return new e(view);
    }
}
