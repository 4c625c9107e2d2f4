// Stand-in for Tencent Beacon (the event-report service, YSDK build): only the members the project calls.
package com.tencent.ydkbeacon.event;

import com.tencent.ydkbeacon.event.open.BeaconReport;

public final class UserAction {
    private UserAction() {
    }

    /** The signed-in user; later events carry it. */
    public static void setUserID(String userId) {
        BeaconReport.getInstance().setUserId(userId);
    }
}
