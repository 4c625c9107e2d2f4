package com.wrapper_oaction;

import com.ads.sdk.bridge.AdEventListener;

/**
 * Types the host uses with the ad view managers.
 */
public class ZkViewSDK {
    /** Names a property of an ad view; its value becomes the template variable of that name. */
    public static final class KEY {
        public final String name;

        public KEY(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof KEY && ((KEY) o).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    /** Events of an ad view, for the host. */
    public interface ViewListener extends AdEventListener {
    }
}
