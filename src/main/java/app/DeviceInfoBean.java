/*
 * Mutable holder of device and network attributes. Every String field starts empty and every
 * numeric field starts at zero, so a reader sees "" or 0 for anything never filled.
 */
package app;

public final class DeviceInfoBean implements Cloneable {
    public String accessType = "";
    public String networkOperator = "";
    public String networkKind = "";
    public String ipAddress = "";
    public String bssid = "";
    public String ssid = "";
    public String imei = "";
    public String oaid = "";
    public String androidId = "";
    public int simState = 0;
    public String model = "";
    public long timestamp = 0;
    public int screenRotation = 0;
    public String version = "";
    public String brand = "";
    public String manufacturer = "";
    public long totalMemory = 0;
    public int cpuCount = 0;
}
