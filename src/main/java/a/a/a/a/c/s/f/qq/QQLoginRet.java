/*
 * Carries a QQ sign-in result: the base login fields plus an access token and a pay token, each
 * with an absolute expiry in seconds. The constructor fixes platform to 1, and toString masks both
 * tokens.
 */
package a.a.a.a.c.s.f.qq;

import com.tencent.ysdk.module.user.UserLoginRet;

public class QQLoginRet extends UserLoginRet {
    public String accessToken = "";

    public long accessTokenExpire = 0L;

    public String payToken = "";

    public long payTokenExpire = 0L;

    public QQLoginRet() {
        this.platform = 1;
    }

    // hides token values so they do not end up in logs
    private static String mask(String token) {
        // Null and empty pass through unchanged, so a missing token stays visible; any other value
        // prints as three stars.
        return token == null || token.isEmpty() ? token : "***";
    }

    @Override
    public String toString() {
        String retMsg = "QQUserLoginRet : \n";
        String accessTokenStr = "access_token : " + mask(this.accessToken) + "\n";
        String accessTokenExpireStr = "access_token_expire : " + this.accessTokenExpire + "\n";
        String payTokeStr = "pay_token :" + mask(this.payToken) + "\n";
        String payTokenExpireStr = "pay_token_expire" + this.payTokenExpire + "\n";
        String regChannelStr = "regChannel" + getRegChannel() + "\n";
        retMsg = retMsg +  super.toString();
        retMsg = retMsg + accessTokenStr + accessTokenExpireStr + payTokeStr + payTokenExpireStr + regChannelStr;
        return retMsg;
    }
}
