// Stand-in for the OPPO instant-router SDK (not served by any registry): the result callback the project calls.
package com.oplus.instant.router.callback;

import java.util.Map;

public abstract class Callback {

    /** The request's parameters and the answer read back from the router's content uri. */
    public abstract void onResponse(Map<String, Object> params, Map<String, Object> response);
}
