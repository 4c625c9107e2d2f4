/*
 * Single-method listener handed a CgInfo and a LoginCallback through onResult.
 */
package app.cg.login.debug;

public interface LoginResultListener {
    void onResult(CgInfo cgInfo, LoginCallback callback);
}
