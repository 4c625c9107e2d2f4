package com.tencent.ysdk.shell.framework.k;

import app.sdk.shell.core.base.util.JsonWrapper;

/**
 * A parsed back-end answer: a_5 is the result (0 = success), b the server's error code, c its
 * message; subclasses read the rest of the body in b(JsonWrapper).
 */
public abstract class g {
    /** Result: 0 success; on a failed request the HTTP status or -1. */
    public int a_5 = -1;
    /** The server's error code ("flag"). */
    public int b = 0;
    /** The server's message. */
    public String c = "";

    /** The answer's body; subclasses parse it. */
    public void a(int code, JsonWrapper json) {
        if (json == null) {
            a(code, "empty body");
            return;
        }
        b(json);
    }

    /** The request failed. */
    public void a(int code, String msg) {
        this.a_5 = code == 0 ? -1 : code;
        this.b = code;
        this.c = msg;
    }

    /** Reads the common fields ret, flag and msg. */
    protected void a(JsonWrapper json) {
        this.a_5 = json.optInt("ret", -1);
        this.b = json.optInt("flag", 0);
        this.c = json.optString("msg", "");
    }

    public abstract void b(JsonWrapper json);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ret=" + a_5 + ", flag=" + b + ", msg=" + c + "}";
    }
}
