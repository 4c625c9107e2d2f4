package app.netinfo;

/** How the device reaches the network: Wi-Fi, an operator's access point by generation, or none. */
public enum AccessType {
    WIFI, WAP4G, NET4G, CMNET, CMWAP, UNINET, UNIWAP, CTWAP, CTNET, WAP3G, NET3G, NO_NETWORK, UNKNOW_WAP, UNKNOWN, UN_DETECT;

    /** The lower-case name that reports carry, e.g. "cmnet". */
    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
