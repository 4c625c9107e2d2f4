package com.tencent.ysdk.shell.framework.k;

import android.os.Build;

import app.device.info.HexUtils;
import app.sdk.shell.core.base.util.JsonWrapper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * A request to the SDK's back end, sent by the queue k: GET to d(), or POST when the body c is
 * set. The answer comes back through a(int, JsonWrapper), a failure through a(int, String); with
 * the raw callback f set, the body goes there instead.
 */
public abstract class f {
    /** Path on the back end, such as "/auth/guest_verify_login". */
    protected final String path;
    /** POST body; null sends a GET. */
    public byte[] c;
    /** Raw callback; when set it gets the status and body instead of the parsed answer. */
    public c f;
    /** Set by login requests (guest, WeChat scan): the queue sends them ahead of the others. */
    public boolean e_3 = false;

    public f(String path) {
        this.path = path == null ? "" : path;
    }

    /** The back end's address plus this request's path. */
    protected String a() {
        return d.k().g() + this.path;
    }

    /** The host this request is meant for (logged); null means the one in its URL. */
    public String c() {
        return null;
    }

    /** The full URL. */
    protected abstract String d();

    /** Sets the headers; subclasses add theirs after calling this. */
    public void a(HttpURLConnection connection) {
        connection.setRequestProperty("Accept", "application/json");
    }

    /**
     * The query parameters every request carries, starting with "&": app id (WeChat's for WX),
     * the user's open id, SDK version, time, and a signature over app id, open id and time.
     */
    protected String b(ePlatform platform, String openId) throws Exception {
        d sdk = d.k();
        String appId = platform == ePlatform.WX ? sdk.q() : sdk.n();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sig = HexUtils.toHex(MessageDigest.getInstance("MD5")
                .digest((appId + "&" + (openId == null ? "" : openId) + "&" + ts).getBytes("UTF-8")));
        return "&appid=" + URLEncoder.encode(appId, "UTF-8")
                + "&openid=" + URLEncoder.encode(openId == null ? "" : openId, "UTF-8")
                + "&sdk_version=" + URLEncoder.encode(sdk.p(), "UTF-8")
                + "&os=android&os_version=" + Build.VERSION.SDK_INT + "&ts=" + ts + "&sig=" + sig;
    }

    /** The back end answered with a JSON body. */
    protected abstract void a(int code, JsonWrapper json);

    /** The request failed (network, HTTP status or body). */
    protected abstract void a(int code, String msg);
}
