package com.tencent.ysdk.shell.framework.o.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.web.browser.e;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger2;

/** Opens a web page for the SDK: the URL with its extras as query parameters, in a browser. */
public class a_2 {
    public static void a(Context context, String url, HashMap extras, int flags) {
        a(context, url, null, flags, extras, null);
    }

    /** The listener hears b() once the page is opened, a(0) when it can't be. */
    public static void a(Context context, String url, String title, int flags, HashMap extras, e.b listener) {
        try {
            Uri.Builder uri = Uri.parse(url).buildUpon();
            if (extras != null) {
                for (Object o : extras.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    uri.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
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
}
