/*
 * Guest login result that extends UserLoginRet with a guest token. fillFrom copies a
 * GuestLoginResponse into it, resets flag to 0, tags platform 7 and stores the response's openKey
 * as guestToken.
 */
package a.a.a.a.c.s.f.guest;

import a.a.a.a.c.s.f.u9f2.guestlogin.GuestLoginResponse;

import com.tencent.ysdk.module.user.UserLoginRet;

public class GuestUserLoginRet extends UserLoginRet {
    // 游客用的
    public String guestToken = "";

    public GuestUserLoginRet() {
        platform = 7;
    }

    protected void fillFrom(GuestLoginResponse response) {
        ret = response.a_5;
        flag = 0;
        msg = response.c;
        platform = 7;
        open_id = response.openId;
        guestToken = response.openKey;
        pf = response.pf;
        pf_key = response.pfKey;

        setRegChannel(response.regChannel);
        setUserType(response.firstLogin);
    }
}
