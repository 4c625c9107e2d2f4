/*
 * Optional identity values for reports; each default returns null until a subclass overrides it.
 */
package com.g.is;

public abstract class DeviceIdentity {
    public String getOaid() {
        return null;
    }

    public String getSmId() {
        return null;
    }

    public UserInfo getUser() {
        return null;
    }
}
