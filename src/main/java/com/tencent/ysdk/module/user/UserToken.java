package com.tencent.ysdk.module.user;

/**
 * A token of a login result: type 1 access, 2 pay, 3 WeChat access, 5 guest key, 6 cloud proxy
 * code; expiration in seconds.
 */
public class UserToken {
    public int type = 0;
    public String value = "";
    public long expiration = 0L;

    public UserToken() {
    }

    public UserToken(UserToken other) {
        this.type = other.type;
        this.value = other.value;
        this.expiration = other.expiration;
    }

    @Override
    public String toString() {
        return "UserToken{type=" + type + ", expiration=" + expiration + "}";
    }
}
