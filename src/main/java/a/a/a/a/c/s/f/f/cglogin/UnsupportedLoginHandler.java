/*
 * Rejects every login mode it handles: invalid info fails with 103104, and valid info fails with
 * 8004 and a message naming the mode from getLoginMode.
 */
package a.a.a.a.c.s.f.f.cglogin;

import app.cg.login.debug.CgInfo;
import app.cg.login.debug.LoginCallback;
import app.cg.login.debug.LoginResultListener;

public class UnsupportedLoginHandler implements LoginResultListener {

    @Override
    public void onResult(CgInfo cgInfo, LoginCallback callback) {
        if (!CgInfo.isInfoValid(cgInfo)) {
            callback.onFailed(103104, "free login params invalid");
            return;
        }
        callback.onFailed(8004, "not support this login mode " + cgInfo.getLoginMode());
    }

}
