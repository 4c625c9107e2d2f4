// Stand-in for Tencent Qimei (a device-id service, YSDK build): the id pair an app key was given.
package com.tencent.ydk.qimei.sdk;

public final class Qimei {
    private final String id;

    Qimei(String id) {
        this.id = id;
    }

    /** The short form: the first 16 characters of the id. */
    public String getQimei16() {
        return id.length() > 16 ? id.substring(0, 16) : id;
    }

    public String getQimei36() {
        return id;
    }
}
