package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.resource.ResourceUtils;
import app.zenvario.ZenvaRioManager;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.o.c.a_2;

/**
 * The anti-addiction notice: the instruction's title and text. Type 1 is a tip (closes), type 2
 * stops play (its button ends the game's activity), type 3 opens the instruction's link. A modal
 * one (modal 1) can't be cancelled. Pressing the button reports the instruction as executed.
 */
public class b extends Dialog {
    private final Activity activity;
    private final AntiAddictRet ret;

    public b(Activity activity, AntiAddictRet ret) {
        super(activity);
        this.activity = activity;
        this.ret = ret;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayout("com_tencent_ysdk_anti_addiction_window"));
        ((TextView) findViewById(ResourceUtils.getId("com_tencent_ysdk_anti_addiction_title"))).setText(ret.title);
        ((TextView) findViewById(ResourceUtils.getId("com_tencent_ysdk_anti_addiction_content"))).setText(ret.content);
        Button confirm = findViewById(ResourceUtils.getId("com_tencent_ysdk_anti_addiction_confirm"));
        Button cancel = findViewById(ResourceUtils.getId("com_tencent_ysdk_anti_addiction_cancel"));
        confirm.setText(text(ret.type == 2 ? "com_tencent_ysdk_anti_addiction_exit"
                : ret.type == 3 ? "com_tencent_ysdk_anti_addiction_open" : "com_tencent_ysdk_anti_addiction_ok"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execute();
            }
        });
        boolean cancelable = ret.modal != 1;
        cancel.setVisibility(ret.type == 3 && cancelable ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    private String text(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** Carries out the instruction, then reports it. */
    void execute() {
        dismiss();
        if (ret.type == 3) {
            a_2.a(activity, ret.url, null, 32);
        } else if (ret.type == 2) {
            activity.finish();
        }
        ZenvaRioManager.getInstance().reportResult(ret, System.currentTimeMillis());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ZenvaRioManager.getInstance().setDialogShowing(false);
    }
}
