/*
 * Callback contract: accepts a CgInfo, launches with one, and receives text messages.
 */
package app.login.platform;

import app.cg.login.debug.CgInfo;

public interface AuthCallback {
    void setCgInfo(CgInfo cgInfo);

    void launch(CgInfo cgInfo);

    void onMessage(String message);
}
