package com.tencent.ysdk.shell.framework.o.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.e;
import com.tencent.ysdk.shell.framework.web.browser.f;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger2;

/**
 * Opens a web page for the SDK: the URL with its extras as query parameters. Flag 32 opens it in
 * the browser, outside the game; other flags open it in the SDK's web window over the current
 * activity (the browser when there is none), which tells the listener when it shows and closes.
 */
public class a_2 {
    public static final int FLAG_BROWSER = 32;

    public static void a(Context context, String url, HashMap extras, int flags) {
        a(context, url, null, flags, extras, null);
    }

    /** The listener hears b() once the page shows, a(1) when the window is closed, a(0) when it can't open. */
    public static void a(Context context, String url, String title, int flags, HashMap extras, e.b listener) {
        try {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            if (extras != null) {
                for (Object o : extras.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    uri.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            Activity activity = d.k().b();
            if (flags != FLAG_BROWSER && activity != null && !activity.isFinishing()) {
                openWindow(activity, uri.build().toString(), title, flags, listener);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (listener != null) {
                listener.b();
            }
        } catch (Exception ex) {
            Logger2.error("YSDK_WEB", "open url failed " + ex.getMessage());
            if (listener != null) {
                listener.a(0);
            }
        }
    }

    /** The SDK's web window: a dialog holding the browser view, closed by back or cancel. */
    private static void openWindow(Activity activity, String url, String title, int flags, e.b listener) {
        final Dialog window = new Dialog(activity);
        final FloatWindowWebView view = new FloatWindowWebView(activity);
        final e browser = f.a(flags, view);
        browser.a(listener);
        if (title == null) {
            window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            window.setTitle(title);
        }
        window.setContentView(view);
        window.setOnShowListener(dialog -> browser.b(true));
        window.setOnDismissListener(dialog -> {
            browser.b(false);
            view.k();
        });
        window.show();
        browser.a(url);
    }
}
