// Stand-in for the OPPO instant-router SDK (not served by any registry): only the types the project extends.
package com.oplus.instant.router;

public class Instant {

    /** Builds the "from" descriptor of a route. */
    public abstract static class FromBuilder {
        public abstract FromBuilder setTraceId(String traceId);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder set(String key, String value);

        public abstract String build();
    }

    /** Base of the router's requests. */
    public abstract static class Req {
    }
}
