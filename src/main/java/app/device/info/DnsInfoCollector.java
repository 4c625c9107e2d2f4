/*
 * Reads DHCP data from the wifi system service and returns a JSON array text of the two DNS server
 * addresses, each written as four decimal octets with a decoded separator between them.
 */
package app.device.info;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

final class DnsInfoCollector extends EventDispatcher.EventHandler {
    @Override
    public Object collect(int index, long requestId, String appKey, Object data) throws Throwable {
        JSONArray res = new JSONArray();
        Context context = AppContextHolder.getInstance().getContext().getApplicationContext();
        try {
            DhcpInfo info = ((WifiManager) context.getSystemService((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}))).getDhcpInfo();
            // DhcpInfo keeps IPv4 addresses in little-endian int order, so the low byte comes
            // first: 0x0101A8C0 gives 192, 168, 1, 1.
            res.put(new StringBuilder().append(info.dns1 & 255).append((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).append((info.dns1 >> 8) & 255)
                    .append((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).append((info.dns1 >> 16) & 255).append((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}))
                    .append((info.dns1 >> 24) & 255).toString());
            res.put(new StringBuilder().append(info.dns2 & 255).append((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).append((info.dns2 >> 8) & 255)
                    .append((String) StringDecoder.decode(0x01000001, 0,0, "", new byte[]{})).append((info.dns2 >> 16) & 255).append((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}))
                    .append((info.dns2 >> 24) & 255).toString());
        } catch (Throwable th) {
            // Any failure is swallowed, and the array keeps whatever entries were added before it,
            // so "[]" comes back when the service lookup fails.
            String dns = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
        }
        return res.toString();
    }
}
