// Stand-in for the OPPO log SDK (not served by any registry): describes the network interfaces that are up.
package com.oplus.log.network;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    /** The names of the interfaces that are up and not loopback, comma-separated. */
    public static String getNetworkInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) {
                    sb.append(sb.length() == 0 ? "" : ",").append(ni.getName());
                }
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }
}
