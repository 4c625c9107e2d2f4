package com.tencent.ysdk.shell.framework.floatingwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * A window the SDK floats over the game (type 1 the float icon, 2 a message-box view); c shows
 * and tracks them. A subclass gives its view in a(Context) (none: the window is only tracked) and
 * where it sits in c().
 */
public abstract class a_2 {
    private final int type;
    private boolean shown;
    View view;

    public a_2(int type) {
        this.type = type;
    }

    public int a() {
        return type;
    }

    public boolean b() {
        return shown;
    }

    void a(boolean shown) {
        this.shown = shown;
    }

    /** The window's content, made when it is shown; null shows nothing. */
    protected View a(Context context) {
        return null;
    }

    /** Gravity of the window on the screen. */
    protected int c() {
        return Gravity.CENTER;
    }
}
