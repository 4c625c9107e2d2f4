/*
 * Read-only ad settings: slot id, app id, app key and extra string.
 */
package com.u1307.u1307.config;

public interface AdConfigSource<T> {
    String getSlotId();

    String getAppId();

    String getExtra();

    String getAppKey();

}
