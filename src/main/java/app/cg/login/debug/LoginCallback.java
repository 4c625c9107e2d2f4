/*
 * Receives the outcome of a login: a LoginInfo on success, or an error code and message on
 * failure.
 */
package app.cg.login.debug;

public interface LoginCallback {
    void onSuccess(LoginInfo loginInfo);

    void onFailed(int err, String msg);
}
