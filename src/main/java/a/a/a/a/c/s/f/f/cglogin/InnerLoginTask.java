/*
 * Checks valid cloud login info with a CloudCheckLoginRequest and reports the outcome straight to
 * the callback. The request carries an anonymous response handler and is handed to k.a().a. A
 * response with a_5 equal to 0 becomes a LoginInfo; any other value becomes a failure with the
 * response's code and message.
 */
package a.a.a.a.c.s.f.f.cglogin;

import app.cg.login.debug.CgInfo;
import app.cg.login.debug.LoginCallback;
import app.cg.login.debug.LoginInfo;
import app.cg.login.debug.LoginResultListener;
import app.zennorio.login.request.CloudCheckLoginRequest;
import app.zennorio.login.request.CloudFreeLoginResponse;

import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

public class InnerLoginTask implements LoginResultListener {

  @Override
  public void onResult(CgInfo cgInfo, LoginCallback callback) {
    if (!CgInfo.isInfoValid(cgInfo)) {
      callback.onFailed(103102, "free login params invalid");
      return;
    }

    // Captured before the request is built, so the timestamp recorded on success is the request
    // time, not the response time.
    final long timestamp = System.currentTimeMillis();
    CloudCheckLoginRequest request
        = new CloudCheckLoginRequest(cgInfo, new h() {
      @Override
      public void a(Object o) {
        onCloudResponse((CloudFreeLoginResponse) o);
      }

      public void onCloudResponse(CloudFreeLoginResponse response) {
        if (0 == response.a_5) {
          LoginInfo loginInfo = LoginInfo.fromGameInfo(cgInfo);
          loginInfo.setTimestamp(timestamp);
          // The response's pf becomes the token and pfKey the extra info;
          // FreeLoginRet.fromLoginResult later copies these into pf and pf_key.
          loginInfo.setToken(response.pf);
          loginInfo.setExtraInfo(response.pfKey);
          callback.onSuccess(loginInfo);
        } else {
          callback.onFailed(response.b, response.c);
        }
      }
    });
    k.a().a(request);
  }

}
