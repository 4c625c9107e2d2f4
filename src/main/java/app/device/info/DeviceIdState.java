package app.device.info;

/** The vendor ids received so far. */
final class DeviceIdState {
    volatile String oaid;
    volatile String udid;
}
