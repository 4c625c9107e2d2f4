package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/** The anti-addiction notice: the instruction's title and text; a modal one can't be cancelled. */
public class b extends Dialog {
    public b(Activity activity, AntiAddictRet ret) {
        super(activity);
        setTitle(ret.title);
        TextView text = new TextView(activity);
        text.setText(ret.content);
        setContentView(text);
        setCancelable(ret.modal != 1);
    }
}
