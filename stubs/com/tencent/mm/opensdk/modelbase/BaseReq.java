// Stand-in for the WeChat open SDK (a sign-in service that is not rebuilt): only the members the project calls.
package com.tencent.mm.opensdk.modelbase;

/** A request the WeChat app sends to this app. */
public class BaseReq {
    public String transaction;

    private final int type;

    public BaseReq(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
