/*
 * Turns valid cloud login info into a ready-made platform login record without any network call.
 * onResult validates the info, then dispatchLogin sends WX and QQ to builders that fill a result
 * from the info's user id and tokens and pass it to that platform's loginWithCloudRecord. The
 * callback is used only for failures, so a success is delivered by the platform module, not here.
 */
package a.a.a.a.c.s.f.f.cglogin;

import app.cg.login.debug.CgInfo;
import app.cg.login.debug.LoginCallback;
import app.cg.login.debug.LoginResultListener;
import a.a.a.a.c.s.f.qq.QQLoginRet;
import a.a.a.a.c.s.f.qq.QQUserModuleHolder;
import a.a.a.a.c.s.f.wxlogin.WxLoginManager;
import a.a.a.a.c.s.f.wxlogin.WxUserLoginRet;

public class FreeLoginHandler implements LoginResultListener {

  @Override
  public void onResult(CgInfo cgInfo, LoginCallback callback) {
    // Invalid info fails with 103104 before the platform is read, so dispatchLogin never sees it.
    if (!CgInfo.isInfoValid(cgInfo)) {
      callback.onFailed(103104, "free login params invalid");
      return;
    }

    dispatchLogin(cgInfo, callback);
  }

  private void dispatchLogin(CgInfo cgInfo, LoginCallback callback) {
    switch (cgInfo.getPlatform()){
      case WX:
        handleWxLogin(cgInfo);
        break;
      case QQ:
        handleQqLogin(cgInfo);
        break;
      default:
        // Any other platform fails with 8004, with the platform's pfStr in the message.
        callback.onFailed(8004, "no support this platform:" + cgInfo.getPlatform().pfStr());
    }
  }

  private void handleQqLogin(CgInfo cgInfo) {
    QQLoginRet ret = new QQLoginRet();
    ret.ret = 0;
    ret.flag = 0;
    ret.open_id = cgInfo.getCloudUserId();
    ret.payToken = cgInfo.getPayToken();
    ret.accessToken = cgInfo.getCloudUserToken();
    ret.create_timestamp = System.currentTimeMillis();
    final long SECOND_OF_DAY = 60 * 60 * 24;
    // Both QQ expiries are absolute seconds: create_timestamp in milliseconds divided by 1000,
    // plus six days, so 5,000 ms gives 5 + 518,400 = 518,405.
    ret.payTokenExpire = ret.create_timestamp / 1000 + 6 * SECOND_OF_DAY;
    ret.accessTokenExpire = ret.create_timestamp / 1000 + 6 * SECOND_OF_DAY;
    ret.pf = "";
    ret.pf_key = "";
    QQUserModuleHolder.getInstance().loginWithCloudRecord(ret);
  }

  private void handleWxLogin(CgInfo cgInfo) {
    WxUserLoginRet ret = new WxUserLoginRet();
    ret.ret = 0;
    ret.flag = 0;
    ret.open_id = cgInfo.getCloudUserId();
    ret.accessToken = cgInfo.getCloudUserToken();
    ret.refreshToken = cgInfo.getRefreshToken();
    ret.create_timestamp = System.currentTimeMillis();
    // Unlike the QQ branch, this expiry is a fixed 7,200 seconds (two hours) and is not offset
    // from create_timestamp.
    ret.accessTokenExpire = 2 * 60 * 60;
    ret.pf = "";
    ret.pf_key = "";
    WxLoginManager.getInstance().loginWithCloudRecord(ret);
  }

}
