package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.tencent.ysdk.shell.framework.d;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The ad exchange's HTTP client. Its address is a setting: the system property ysdk.backend (the local back end sets
 * it), else the app's meta-data ADX_URL. Requests post JSON; answers come back on the main thread.
 */
public class HttpHelper {
    public static final String ADX_URL = "ADX_URL";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final HttpHelper INSTANCE = new HttpHelper();
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /** The exchange's address without a trailing "/", or "" when none is set. */
    public static String baseUrl() {
        String url = System.getProperty(d.BACKEND_PROPERTY);
        if (TextUtils.isEmpty(url)) url = metaData(ADX_URL);
        if (url == null) return "";
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The app's meta-data value under the name, or null. */
    public static String metaData(String name) {
        Context context = AdTool.getAdTool().getContext();
        if (context == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (Exception ignored) {
            return null;
        }
    }

    /** The named request interface: "confme" gives the {@link ConfmeInterface}. */
    public Object getHttpInterface(String name) {
        if ("confme".equals(name)) {
            return (ConfmeInterface) body -> new Call("/adx/confme", body);
        }
        return null;
    }

    /** A POST of the JSON text to the exchange path. */
    public Call post(String path, String json) {
        return new Call(path, RequestBody.create(JSON, json));
    }

    /** One request, sent by {@link #enqueue}. */
    public final class Call {
        private final String path;
        private final RequestBody body;

        Call(String path, RequestBody body) {
            this.path = path;
            this.body = body;
        }

        public void enqueue(final HttpCallback callback) {
            String base = baseUrl();
            if (TextUtils.isEmpty(base)) {
                main.post(() -> callback.OnFailed(-1, "no ad exchange address"));
                return;
            }
            Request request = new Request.Builder().url(base + path).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    main.post(() -> callback.OnFailed(-1, String.valueOf(e.getMessage())));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String text;
                    try {
                        text = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        response.close();
                        onFailure(call, e);
                        return;
                    }
                    response.close();
                    main.post(() -> {
                        if (code == 200) callback.OnSucceed(text);
                        else callback.OnFailed(code, text);
                    });
                }
            });
        }
    }
}
