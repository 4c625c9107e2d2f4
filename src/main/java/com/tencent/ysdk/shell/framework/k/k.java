package com.tencent.ysdk.shell.framework.k;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.device.info.StreamUtils;
import app.sdk.shell.core.base.util.JsonWrapper;

import com.tencent.ysdk.shell.framework.d;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The request queue: sends each request in turn over HttpURLConnection on the request looper
 * ("YSDK_REQUEST"), login requests first, and hands the answer back on the main looper. A relative URL goes to the back
 * end (d.g()); with the system property ysdk.backend set, an absolute one goes there as well, its
 * path kept.
 */
public class k {
    private static final String TAG = "YSDK_REQUEST";
    private static final int TIMEOUT_MS = 15000;
    private static volatile k instance;

    private Handler requestHandler;
    private Handler mainHandler;

    public static k a() {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    /** Queues the request. */
    public void a(final f request) {
        if (request == null) {
            return;
        }
        synchronized (this) {
            if (requestHandler == null) {
                requestHandler = new Handler(d.k().a(2));
                mainHandler = new Handler(d.k().a(0));
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        };
        if (request.e_3) {
            requestHandler.postAtFrontOfQueue(task);
        } else {
            requestHandler.post(task);
        }
    }

    static String resolve(String url) {
        String backend = System.getProperty(d.BACKEND_PROPERTY);
        if (url.startsWith("/") || url.startsWith("?")) {
            return d.k().g() + url;
        }
        if (!TextUtils.isEmpty(backend)) {
            int scheme = url.indexOf("://");
            int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
            int query = scheme < 0 ? -1 : url.indexOf('?', scheme + 3);
            int cut = path < 0 ? query : (query < 0 ? path : Math.min(path, query));
            return d.k().g() + (cut < 0 ? "" : url.substring(cut));
        }
        return url;
    }

    private void send(final f request) {
        HttpURLConnection connection = null;
        int status = -1;
        String body;
        try {
            String url = request.d();
            if (TextUtils.isEmpty(url)) {
                post(request, -1, null, "no url");
                return;
            }
            url = resolve(url);
            Log.d(TAG, "send " + url + (request.c() == null ? "" : " for " + request.c()));
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            request.a(connection);
            if (request.c != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.c);
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = read(in);
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + e);
            post(request, status, null, String.valueOf(e.getMessage()));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        post(request, status, body, null);
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copy(in, out);
        in.close();
        return out.toString("UTF-8");
    }

    /** Hands the outcome to the request on the main looper. */
    private void post(final f request, final int status, final String body, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, status, body, error);
            }
        });
    }

    private static void deliver(f request, int status, String body, String error) {
        if (request.f != null) {
            if (error != null) {
                request.f.a(status, error);
            } else {
                request.f.b(status, body);
            }
            return;
        }
        if (error != null) {
            request.a(status, error);
        } else if (status != HttpURLConnection.HTTP_OK) {
            request.a(status, "http status " + status);
        } else {
            JsonWrapper json;
            try {
                json = new JsonWrapper(body);
            } catch (Exception e) {
                request.a(status, "bad json: " + e.getMessage());
                return;
            }
            request.a(status, json);
        }
    }
}
