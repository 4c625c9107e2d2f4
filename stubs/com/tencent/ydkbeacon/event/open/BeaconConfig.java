// Stand-in for Tencent Beacon (the event-report service, YSDK build): only the members the project calls.
package com.tencent.ydkbeacon.event.open;

public final class BeaconConfig {
    private BeaconConfig() {
    }

    public static final class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
