// Stand-in for the WeChat open SDK (a sign-in service that is not rebuilt): only the members the project calls.
package com.tencent.mm.opensdk.modelbase;

/** A result the WeChat app returns to this app. */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
