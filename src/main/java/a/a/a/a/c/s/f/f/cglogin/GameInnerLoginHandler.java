/*
 * Completes an in-game login for cloud sessions by routing valid info by platform. QQ builds a
 * code-login request from the info, and when its callback receives a QqCodeLoginResponse, it
 * converts that into a QQ result for loginWithCloudRecord. WX builds a code-only result directly.
 * The callback is called only for invalid info or an unsupported platform.
 */
package a.a.a.a.c.s.f.f.cglogin;

import app.log.Logger2;
import app.cg.login.debug.CgInfo;
import app.cg.login.debug.LoginCallback;
import app.cg.login.debug.LoginResultListener;
import app.zennorio.login.request.QqCodeLoginRequest;
import app.zennorio.login.request.QqCodeLoginResponse;
import a.a.a.a.c.s.f.qq.QQLoginRet;
import a.a.a.a.c.s.f.qq.QQUserModuleHolder;
import a.a.a.a.c.s.f.wxlogin.WxLoginManager;
import a.a.a.a.c.s.f.wxlogin.WxUserLoginRet;

import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

public class GameInnerLoginHandler implements LoginResultListener {

  @Override
  public void onResult(CgInfo cgInfo, LoginCallback callback) {
    // Invalid info fails with 103104 before anything is logged or dispatched.
    if (!CgInfo.isInfoValid(cgInfo)) {
      callback.onFailed(103104, "free login params invalid");
      return;
    }

    Logger2.info("YSDK_CG_LOGIN", "gameInner login");
    dispatchLogin(cgInfo, callback);
  }

  private void dispatchLogin(CgInfo cgInfo, LoginCallback callback) {
    switch (cgInfo.getPlatform()) {
      case QQ:
        handleQqLogin(cgInfo);
        break;
      case WX:
        handleWxLogin(cgInfo);
        break;
      default:
        // Platforms other than QQ and WX fail with 8004, with the platform's pfStr in the message.
        callback.onFailed(8004, "no support this platform:" + cgInfo.getPlatform().pfStr());
    }
  }

  private void handleQqLogin(CgInfo cgInfo) {
    Logger2.info("YSDK_CG_LOGIN", "handleQQGameInnerLogin");
    QqCodeLoginRequest request
        = new QqCodeLoginRequest(cgInfo, new h() {
      // The untyped argument is cast to QqCodeLoginResponse, so any other type throws
      // ClassCastException here.
      @Override
      public void a(Object o) {
        onQqLoginResponse((QqCodeLoginResponse) o);
      }

      public void onQqLoginResponse(QqCodeLoginResponse response) {
        QQLoginRet ret = response.toLoginResult();
        QQUserModuleHolder.getInstance().loginWithCloudRecord(ret);
      }
    });
    // The request above is only built; it is handed to k.a().a here, and this method does nothing
    // after that.
    k.a().a(request);
  }


  private void handleWxLogin(CgInfo cgInfo) {
    WxUserLoginRet ret = new WxUserLoginRet();
    ret.ret = 0;
    ret.flag = 0;
    // Only the proxy code is supplied here; no open_id or access token is set, so the game gets
    // the code (token type 6) to resolve itself.
    ret.wxCode = cgInfo.getProxyCode();
    ret.create_timestamp = System.currentTimeMillis();
    ret.pf = "";
    ret.pf_key = "";
    WxLoginManager.getInstance().loginWithCloudRecord(ret);
  }

}
