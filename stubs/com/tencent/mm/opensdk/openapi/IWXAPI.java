// Stand-in for the WeChat open SDK (a sign-in service that is not rebuilt): only the members the project calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Turns an Intent from the WeChat app into a request or response for the handler; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
