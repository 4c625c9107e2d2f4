package com.tencent.ysdk.shell.framework;

/**
 * Keeps the signed-in person's profile (nickname and picture) that a relation query returned,
 * for the open id it belongs to.
 */
public class c {
    private static final c instance = new c();

    private String openId = "";
    private String nickName = "";
    private String picture = "";

    public static c a() {
        return instance;
    }

    public synchronized void a(String openId, String nickName, String pictureMiddle) {
        this.openId = openId == null ? "" : openId;
        this.nickName = nickName == null ? "" : nickName;
        this.picture = pictureMiddle == null ? "" : pictureMiddle;
    }

    /** The cached nickname when the cache belongs to this open id, else "". */
    public synchronized String a(String openId) {
        return openId != null && openId.equals(this.openId) ? this.nickName : "";
    }

    public synchronized String b() {
        return this.nickName;
    }
}
