package com.tencent.ysdk.framework.common;

/**
 * The platforms a user signs in with; val() is the number used in results and requests.
 */
public enum ePlatform {
    None(0, "desktop_m"),
    QQ(1, "qq_m"),
    WX(2, "wx_m"),
    Guest(7, "guest_m"),
    FreeLogin(8, "cloud_m");

    private final int value;
    private final String pf;

    ePlatform(int value, String pf) {
        this.value = value;
        this.pf = pf;
    }

    public int val() {
        return this.value;
    }

    /** The short key used in pf strings and platform keys. */
    public String pfStr() {
        return this.pf;
    }

    /** The readable name, for logs. */
    public String platformStr() {
        return "ePlatform_" + name();
    }

    /** The platform with this number; None for an unknown one. */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
