// Stand-in for the OPPO instant-router SDK (not served by any registry): the builder fields a request copies.
package com.oplus.instant.router.request;

import com.oplus.instant.router.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    public String url;
    public Map<String, String> queryParams = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> bodyParams = new HashMap<>();
    public Map<String, String> options = new HashMap<>();
    public Callback callback;
}
