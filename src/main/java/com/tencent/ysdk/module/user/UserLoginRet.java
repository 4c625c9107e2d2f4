package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * The result of a login: ret 0 is success, flag the detailed code; the user's open id, pf, pf
 * key and tokens.
 */
public class UserLoginRet {
    public int ret = 1;
    public int flag = -1;
    public int errorCode = 0;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp = 0L;
    public long update_timestamp = 0L;
    public Vector<UserToken> token = new Vector<>();

    private String regChannel = "";
    private int userType = 0;
    private int loginType = 0;

    public UserLoginRet() {
    }

    public UserLoginRet(UserLoginRet other) {
        copy(other);
    }

    /** Takes every value of the other result (tokens copied). */
    public void copy(UserLoginRet other) {
        if (other == null) {
            return;
        }
        this.ret = other.ret;
        this.flag = other.flag;
        this.errorCode = other.errorCode;
        this.msg = other.msg;
        this.platform = other.platform;
        this.open_id = other.open_id;
        this.nick_name = other.nick_name;
        this.pf = other.pf;
        this.pf_key = other.pf_key;
        this.create_timestamp = other.create_timestamp;
        this.update_timestamp = other.update_timestamp;
        this.regChannel = other.regChannel;
        this.userType = other.userType;
        this.loginType = other.loginType;
        Vector<UserToken> tokens = new Vector<>();
        for (UserToken t : other.token) {
            tokens.add(new UserToken(t));
        }
        this.token = tokens;
    }

    public String getRegChannel() {
        return this.regChannel;
    }

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel == null ? "" : regChannel;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** The token of this type; an empty one when the result has none. */
    public UserToken getTokenByType(int type) {
        for (UserToken t : this.token) {
            if (t != null && t.type == type) {
                return t;
            }
        }
        return new UserToken();
    }

    private String tokenValue(int type) {
        for (UserToken t : this.token) {
            if (t != null && t.type == type) {
                return t.value;
            }
        }
        return null;
    }

    /** The access token: QQ's (1), WeChat's (3) or the guest key (5), whichever the result has. */
    public String getAccessToken() {
        for (int type : new int[]{1, 3, 5}) {
            String value = tokenValue(type);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    /** The pay token (2); a guest pays with its guest key (5), which the SDK sends for guests. */
    public String getPayToken() {
        String value = tokenValue(2) != null ? tokenValue(2) : tokenValue(5);
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "ret: " + ret + "\nflag: " + flag + "\nmsg: " + msg + "\nplatform: " + platform
                + "\nopen_id: " + open_id + "\npf: " + pf + "\nuser_type: " + userType
                + "\nlogin_type: " + loginType + "\ntokens: " + token + "\n";
    }
}
