package app.netinfo;

public class NetworkState {
    /**
     * Stays UN_DETECT, with networkType -1, until telephony detection fills them in.
     */
    public AccessType type = AccessType.UN_DETECT;
    public String networkOperator = "";
    public int networkType = -1;
    // true when a proxy host is configured
    public boolean proxyInUse = false;
    public String bssidValue = "";
}
