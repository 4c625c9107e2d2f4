package com.tencent.gamematrixsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud-game host SDK: the cloud-game host program is not here, so
 * the app never runs in a cloud environment. Game events sent to the host are kept in order.
 */
public class CgSdk {
    private final CgSdkEvent event;
    private final List<String> sentEvents = new ArrayList<>();
    private boolean inited;

    public CgSdk(CgSdkEvent event) {
        this.event = event;
    }

    public void init() {
        inited = true;
    }

    /** True only inside the cloud-game host, which this machine is not. */
    public boolean isZennoRioEnv() {
        return false;
    }

    public void sendGameEvent(String message) {
        if (!inited) {
            throw new IllegalStateException("CgSdk not inited");
        }
        sentEvents.add(message);
    }

    public List<String> getSentEvents() {
        return sentEvents;
    }
}
