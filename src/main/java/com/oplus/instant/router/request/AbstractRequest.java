/*
 * Base for request types: the constructor copies the url, the query, header, body and option maps,
 * and the callback from a RequestBuilder into package-private fields for subclasses in this
 * package.
 */
package com.oplus.instant.router.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class AbstractRequest extends Instant.Req {
    String url;

    Map<String, String> queryParams;

    Map<String, String> headers;

    Map<String, String> bodyParams;

    Map<String, String> options;

    Callback callback;

    /**
     * Assigns map references, so this request shares the builder's map objects.
     */
    AbstractRequest(RequestBuilder builder) {
        this.queryParams = builder.queryParams;
        this.headers = builder.headers;
        this.bodyParams = builder.bodyParams;
        this.options = builder.options;
        this.callback = builder.callback;
        this.url = builder.url;
    }
}
