// Stand-in for Tencent Beacon (the event-report service, YSDK build): only the members the project calls.
package com.tencent.ydkbeacon.event.open;

public final class EventResult {
    private final boolean success;

    EventResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
