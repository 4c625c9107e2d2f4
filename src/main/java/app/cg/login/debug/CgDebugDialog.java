/*
 * Shows a full-screen dialog of debug values and actions. On creation it sets up the window,
 * inflates a layout by resource name using the context from d.k().m(), forces full-screen mode,
 * then fills labels and attaches click handlers. Each label keeps its layout text as a prefix and
 * gets a live value appended: the loaded plugin version, whether okhttp and okio are present, and
 * the fields of the CgDebugInfo passed to the constructor. The buttons exit the process, close the
 * dialog, open a debug window on the owner activity, send a test game event, or try to load okhttp
 * through OkhttpLoader.
 */
package app.cg.login.debug;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.d;

import app.log.Logger2;
import app.resource.ResourceUtils;
import a.a.a.a.c.s.f.freelogin.CloudLoginManager;
import a.a.a.a.c.ui.DebugManager;

/**
 * 调试信息弹框
 */
public class CgDebugDialog extends Dialog {

    /**
     * Source of the guid, device id, open id and extra data rows. It may be null, in which case
     * those rows show only their label text.
     */
    private CgDebugInfo cgInfo;

    public CgDebugDialog(Context context, CgDebugInfo cgInfo) {
        super(context);
        // Without an Activity context no owner is set, so getOwnerActivity() later returns null
        // and the debug-ball button passes null to DebugManager.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.cgInfo = cgInfo;
    }

    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFAAAAAA")));
            // requestFeature must run before any content is added, which is why onCreate calls
            // setupWindow before setContentView; calling it afterwards throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
    }

    private void fillViews() {
        // Any failure, such as a view id missing from the layout that leads to a null dereference,
        // jumps to the catch. The rows and buttons after that point stay unset, and only the
        // exception message is logged.
        try {
            TextView tv_version_sdk = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_plugin_version"));
            // The value is appended to the existing text, so the layout's text acts as the label;
            // running fillViews a second time would append the value again.
            tv_version_sdk.setText(tv_version_sdk.getText().toString() + PluginManager.getInstance().getLoadedPluginVersion());

            TextView tv_guid = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_yyb_guid"));
            TextView tv_devid = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_device_id"));
            TextView tv_openid = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_open_id"));
            TextView tv_extraData = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_extra_data"));

            TextView vTv = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_version"));
            vTv.setText(vTv.getText().toString() + d.k().p());

            // okhttp是否存在
            OkhttpLoader.checkOkhttp();
            // checkOkhttp has just refreshed the static presence flags read here, so these rows
            // show the state when the dialog is built, not after a later load from the button
            // below.
            TextView okhttpTV = this.findViewById(ResourceUtils.getId("com_tencent_game_okhttp"));
            okhttpTV.setText(okhttpTV.getText().toString() + OkhttpLoader.isOkhttpExists);
            // okio是否存在
            TextView okioTV = this.findViewById(ResourceUtils.getId("com_tencent_game_okio"));
            okioTV.setText(okioTV.getText().toString() + OkhttpLoader.isOkioExists);

            // Without debug info the four rows keep their label text only.
            if (cgInfo != null) {
                tv_guid.setText(tv_guid.getText().toString() + cgInfo.getGuid());
                tv_devid.setText(tv_devid.getText().toString() + cgInfo.getDeviceId());
                tv_openid.setText(tv_openid.getText().toString() + cgInfo.getOpenId());
                tv_extraData.setText(tv_extraData.getText().toString() + cgInfo.getExtraData());
            }

            this.findViewById(ResourceUtils.getId("com_tencent_ysdk_exit_game")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the whole process at once, without finishing activities or dismissing
                    // this dialog first.
                    System.exit(0);
                }
            });

            this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_confirm_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CgDebugDialog.this.dismiss();
                }
            });

            // 展示个调试按钮，方便调试
            this.findViewById(ResourceUtils.getId("com_tencent_ysdk_open_debug_ball")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugManager.getInstance().initWindow(getOwnerActivity());
                }
            });

            this.findViewById(ResourceUtils.getId("com_tencent_send_msg_2_yyb")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CloudLoginManager.getInstance().sendGameEvent("testGameEvent");
                }
            });
            this.findViewById(ResourceUtils.getId("com_tencent_dynamic_load_okhhtp")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned status code is ignored here; the outcome is shown only through
                    // the loader's own toast and log.
                    OkhttpLoader.prepareOkhttpIfNeed();
                }
            });
        } catch (Exception e) {
            Logger2.e("YSDK", e.getMessage());
        }
    }

    private void setupFullScreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp;
                // Hides the status bar for this window and clears the decor padding so the content
                // can reach the screen edges.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setPadding(0, 0, 0, 0);

                lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                // On API 28 and above the window may also lay out into the display cutout on the
                // short edges, and the decor lays out behind the system bars.
                if (Build.VERSION.SDK_INT >= 28) {
                    lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);

                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Order matters: window features come before content, full-screen flags after content, and
     * fillViews runs last because it looks up views in the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();
        Context context = d.k().m();
        // The layout is found by name and inflated with the context from d.k().m() rather than the
        // dialog's own context.
        View v = LayoutInflater.from(context).inflate(ResourceUtils.getLayout("com_tencent_ysdk_cg_debug_view"), null);
        // The root is centred at its wrapped size inside the full-screen window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setContentView(v, params);
        setupFullScreen();
        fillViews();
    }

}
