/*
 * Holds the result of a login: the CgInfo it came from, plus a token, extra info and timestamp
 * that are set afterwards through setters. fromGameInfo copies the cloud user id, proxy code,
 * platform and login type from the CgInfo once, when the LoginInfo is created.
 */
package app.cg.login.debug;

import com.tencent.ysdk.framework.common.ePlatform;

public class LoginInfo {
    private CgInfo gameInfo;
    /**
     * Token and extra info start as empty strings, and the timestamp starts at 0, until the
     * setters are called.
     */
    private String token = "";
    private String extraInfo = "";
    private long timestamp;
    private int loginType;
    private String cloudUserId;
    private String cloudProxyCode;
    private ePlatform platform;

    public ePlatform getPlatform() {
        return platform;
    }

    public String getCloudProxyCode() {
        return cloudProxyCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public void setExtraInfo(String extra) {
        this.extraInfo = extra;
    }

    public CgInfo getGameInfo() {
        return gameInfo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static LoginInfo fromGameInfo(CgInfo gameInfo) {
        // gameInfo must be non-null; its getters are called directly.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.gameInfo = gameInfo;
        gameInfo.getOfferId();
        gameInfo.getPayToken();
        loginInfo.cloudUserId = gameInfo.getCloudUserId();
        loginInfo.cloudProxyCode = gameInfo.getCloudUserToken();
        loginInfo.platform = gameInfo.getPlatform();
        loginInfo.loginType = gameInfo.getLoginMode();
        return loginInfo;
    }
}
