package com.tencent.ysdk.shell.framework.floatingwindow;

import android.content.Context;
import android.view.View;

/**
 * A window the SDK floats over the game (type 1 the float icon, 2 a message-box view); c shows
 * and tracks them.
 */
public abstract class a_2 {
    private final int type;
    private boolean shown;
    /** The content while it is shown over the activity. */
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

    /** The window's content, made when c shows it (its layout params, if set, place it); null shows nothing. */
    protected View a(Context context) {
        return null;
    }
}
