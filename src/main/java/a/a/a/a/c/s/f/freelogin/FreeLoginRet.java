/*
 * Login result for the free-login flow, which adds an access token to the base result and defaults
 * platform to 8. fromLoginResult converts a LoginInfo into this result, including the token list
 * that the user module later re-types before notifying the game.
 */
package a.a.a.a.c.s.f.freelogin;

import app.cg.login.debug.LoginInfo;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

public class FreeLoginRet extends UserLoginRet {

  /**
   * Starts empty rather than null; fromLoginResult overwrites it with the cloud proxy code.
   */
  public String accessToken = "";

  public FreeLoginRet() {
    // Stays 8 for results built directly, such as failures; fromLoginResult replaces it with the
    // LoginInfo's platform value.
    platform = 8;
  }

  @Override
  public String toString() {
    return "FreeLoginRet{" +
        "access_token='" + accessToken + '\'' +
        ", platform=" + platform +
        ", open_id='" + open_id + '\'' +
        ", nick_name='" + nick_name + '\'' +
        ", pf='" + pf + '\'' +
        ", pf_key='" + pf_key + '\'' +
        ", create_timestamp=" + create_timestamp +
        ", update_timestamp=" + update_timestamp +
        ", token=" + token +
        ", ret=" + ret +
        ", flag=" + flag +
        ", msg='" + msg + '\'' +
        ", errorCode=" + errorCode +
        '}';
  }

  public static FreeLoginRet fromLoginResult(LoginInfo loginResult) {
    FreeLoginRet freeLoginRet = new FreeLoginRet();
    // A null input gives a failure (ret -1, flag 103104) that keeps platform 8 and adds no tokens.
    if (loginResult == null) {
      freeLoginRet.ret = -1;
      freeLoginRet.flag = 103104;
      return freeLoginRet;
    }

    freeLoginRet.ret = 0;
    freeLoginRet.flag = 0;
    freeLoginRet.open_id = loginResult.getCloudUserId();
    // The cloud proxy code is carried as the access token and also becomes the type-6 token.
    freeLoginRet.accessToken = loginResult.getCloudProxyCode();
    freeLoginRet.pf = loginResult.getToken();
    freeLoginRet.pf_key = loginResult.getExtraInfo();
    freeLoginRet.msg = "free login succ!";
    freeLoginRet.platform = loginResult.getPlatform().val();
    // Only QQ results get the pay token (type 2); every platform gets the type-6 token.
    if (freeLoginRet.platform == ePlatform.QQ.val()) {
      UserToken userToken1 = new UserToken();
      userToken1.type = 2;
      // The pay token comes from the CloudLoginManager instance, not from loginResult, so it holds
      // whatever that manager currently returns.
      userToken1.value = CloudLoginManager.getInstance().getLoginToken();
      freeLoginRet.token.add(userToken1);
    }
    UserToken userToken2 = new UserToken();
    userToken2.type = 6;
    userToken2.value = freeLoginRet.accessToken;
    // A QQ result ends with two tokens [type 2, type 6]; any other platform ends with only [type
    // 6].
    freeLoginRet.token.add(userToken2);
    return freeLoginRet;
  }

}
