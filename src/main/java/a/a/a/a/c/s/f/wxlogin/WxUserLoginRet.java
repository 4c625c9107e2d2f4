/*
 * A WX login record: it adds the WX code, both tokens with their expiry times, and the nickname to
 * UserLoginRet. Strings default to "" and times to 0, so code such as getLastLoginRet can call
 * isEmpty without null checks. toString prints the base record and then these fields, one per
 * line.
 */
package a.a.a.a.c.s.f.wxlogin;

import com.tencent.ysdk.module.user.UserLoginRet;

public class WxUserLoginRet extends UserLoginRet {
    public String wxCode = "";
    public String accessToken = "";
    /**
     * Absolute time in seconds, as WxLoginModule.onSignIn computes it; 0 when not known.
     */
    public long accessTokenExpire = 0;
    public String refreshToken = "";
    public long refreshTokenExpire = 0;
    public String nickname = "";

    public WxUserLoginRet() {
        // 2 is the same platform value WxLoginModule puts on every converted record.
        this.platform = 2;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        String wx_code_content = "wx_code : " + this.wxCode + "\n";
        String access_token_content = "access_token : " + this.accessToken + "\n";
        String access_token_expire_content = "access_token_expire : " + this.accessTokenExpire + "\n";
        String nick_name_content = "nick_name :" + this.nickname + "\n";
        String refresh_token_content = "refresh_token :" + this.refreshToken + "\n";
        String refresh_token_expire_content = "refresh_token_expire" + this.refreshTokenExpire + "\n";
        ret.append("WXUserLoginRet : \n").append(super.toString());
        ret.append(wx_code_content + access_token_content + access_token_expire_content + nick_name_content + refresh_token_content + refresh_token_expire_content);
        return ret.toString();
    }
}
