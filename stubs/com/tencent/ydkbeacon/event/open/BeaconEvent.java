// Stand-in for Tencent Beacon (the event-report service, YSDK build): only the members the project calls.
package com.tencent.ydkbeacon.event.open;

import java.util.HashMap;
import java.util.Map;

public final class BeaconEvent {
    public final String appKey;
    public final String code;
    public final boolean succeed;
    public final EventType type;
    public final Map<String, String> params;

    private BeaconEvent(Builder b) {
        this.appKey = b.appKey;
        this.code = b.code;
        this.succeed = b.succeed;
        this.type = b.type;
        this.params = b.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return code + (appKey == null ? "" : "@" + appKey) + " succeed=" + succeed + " " + params;
    }

    public static final class Builder {
        private String appKey;
        private String code;
        private boolean succeed;
        private EventType type = EventType.REALTIME;
        private Map<String, String> params = new HashMap<>();

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withIsSucceed(boolean succeed) {
            this.succeed = succeed;
            return this;
        }

        public Builder withType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder withParams(Map params) {
            this.params = new HashMap<>();
            if (params != null) {
                for (Object e : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    this.params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
