/*
 * Gathers device identity, screen metrics, local IP addresses and Beacon-issued identifiers, and
 * keeps most of them in static fields so repeated reads skip system calls. The model and the
 * Android ID each go through three layers: an in-memory field, then the persisted ConfigStore,
 * then the system, with a fresh system value written back to the store. initDeviceInfo warms both
 * and then sets a flag, after which only the memory fields are used. buildDeviceIdString and
 * buildDeviceInfo join the gathered values into key=value strings. Many getters catch failures and
 * fall back to an empty string.
 */
package app.netinfo;

import app.log.FileUtils;
import app.log.Logger2;
import app.util.packages.PermissionUtils;
import app.stat.ReportSender;
import app.util.ConfigStore;
import app.util.StringUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.ydk.qimei.sdk.Qimei;
import com.tencent.ydkbeacon.event.open.BeaconReport;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo2 {
    /**
     * Memory layer for getModel. An empty value means not yet resolved, unless
     * deviceInfoInitialized is already set.
     */
    private static String modelCache = "";
    /**
     * Per-key attempt counter read by isFailureLimitReached. A key holding 1 means its system
     * lookup has already been tried once.
     */
    private static final Map failureCounts = new ConcurrentHashMap();
    private static String androidIdCache = "";

    static {
        Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * Per-key lookup results; getBrand stores under "BRAND". getCachedString treats a missing or
     * empty entry as absent.
     */
    private static final Map propCache = new ConcurrentHashMap();
    /**
     * Result of the first successful buildDeviceInfo. It stays null after a failure, so the next
     * call rebuilds it.
     */
    private static String deviceInfoCache = null;
    /**
     * Filled together with shortSide by getScreenSizeCached; zero in either one forces a fresh
     * read.
     */
    private static int longSide = 0;
    /**
     * Zero means not yet read; getDensity keeps the first non-zero density here.
     */
    private static float density = 0.0f;
    /**
     * Returned as-is by getOaid and appended by getImeiWithOaid when non-empty; empty until
     * assigned.
     */
    public static String extraInfo = "";
    private static int shortSide = 0;
    /**
     * Zero means not yet read; getCpuCount fills it on first use.
     */
    private static int cpuCount = 0;
    /**
     * Set only by initDeviceInfo. Once true, getModel and readAndroidId return their memory fields
     * directly, even when empty.
     */
    private static boolean deviceInfoInitialized = false;

    public static String getModel() {
        if (deviceInfoInitialized) {
            return modelCache;
        }
        if (!TextUtils.isEmpty(modelCache)) {
            return modelCache;
        }
        // A stored value that is not a String is ignored and the lookup falls through to
        // Build.MODEL. That value is then persisted, so later process starts find it in the store.
        Object storedModel = ConfigStore.get("key_device_model", "");
        if (storedModel instanceof String) {
            modelCache = (String) storedModel;
        }
        if (!TextUtils.isEmpty(modelCache)) {
            return modelCache;
        }
        modelCache = Build.MODEL;
        ConfigStore.put("key_device_model", modelCache);
        return modelCache;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Raw width*height in the current orientation, so a landscape phone gives e.g. "2340*1080",
     * unlike getScreenSizeCached.
     */
    public static String getScreenSize(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics == null) {
                return "";
            }
            return metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Reports the size short side first regardless of rotation: a landscape 2340x1080 display
     * gives "1080*2340". The sides are computed once and then kept for the process, so later
     * rotations do not change the result.
     */
    public static String getScreenSizeCached(Context context) {
        try {
            if (shortSide == 0 || longSide == 0) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                if (metrics == null) {
                    return "";
                }
                if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
                    return "";
                }
                // Any orientation other than landscape, including undefined, treats the width as
                // the short side.
                if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    shortSide = metrics.widthPixels;
                    longSide = metrics.heightPixels;
                } else {
                    longSide = metrics.widthPixels;
                    shortSide = metrics.heightPixels;
                }
            }
            return shortSide + "*" + longSide;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Returns the Configuration orientation constant, or 0 when the context, its resources or its
     * configuration is missing.
     */
    public static int getOrientation(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            return context.getResources().getConfiguration().orientation;
        }
        return 0;
    }

    /**
     * Double-checked lookup: the cache is read outside and again inside the class lock.
     * Build.BRAND is read only while isFailureLimitReached still allows a first attempt for
     * "BRAND". If that attempt cached an empty brand, later calls return "" without reading
     * Build.BRAND again.
     */
    public static String getBrand() {
        String brand = getCachedString("BRAND");
        if (!TextUtils.isEmpty(brand)) {
            return brand;
        }
        if (!isFailureLimitReached("BRAND")) {
            synchronized (DeviceInfo2.class) {
                brand = getCachedString("BRAND");
                if (!TextUtils.isEmpty(brand)) {
                    return brand;
                }
                brand = Build.BRAND;
            }
            propCache.put("BRAND", brand);
        }
        return brand;
    }

    private static String getCachedString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (!propCache.containsKey(key)) {
            return "";
        }
        String value = (String) propCache.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Trace for "BRAND": the first call finds no entry, stores 1 and returns false; the second
     * call finds 1 and returns true, as does every later call. A null entry is reset to 1 with
     * false returned, and a stored value below 1 is incremented with false returned. An empty key
     * is never limited.
     */
    private static boolean isFailureLimitReached(String key) {
        Integer failureCount;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (!failureCounts.containsKey(key)) {
            putFailureCount(key, 1);
        } else {
            failureCount = (Integer) failureCounts.get(key);
            if (failureCount == null) {
                putFailureCount(key, 1);
                return false;
            } else if (failureCount.intValue() >= 1) {
                return true;
            } else {
                putFailureCount(key, Integer.valueOf(failureCount.intValue() + 1).intValue());
            }
        }
        return false;
    }

    private static void putFailureCount(String key, int count) {
        failureCounts.put(key, count);
    }

    /**
     * With a null context this returns 0 and caches nothing, so a later call can still read the
     * real density. A density of 0 is likewise never cached.
     */
    public static float getDensity(Context context) {
        if (density != 0.0f) {
            return density;
        }
        DisplayMetrics density = null;
        if (context != null) {
            density = context.getResources().getDisplayMetrics();
        }
        if (density != null) {
            return DeviceInfo2.density = density.density;
        }
        return 0.0f;
    }

    @Deprecated
    public static String getLegacyId(Context context) {
        return "";
    }

    /** The screen's density in dots per inch, 0 without a Context. */
    public static int getDpi(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The SDK sends no IMEI (see buildDeviceInfo), so this is always empty. */
    public static String getImei() {
        return "";
    }

    /** The Wi-Fi MAC address as the system gives it, or "" when it can't be read. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getOaid() {
        return extraInfo;
    }

    /**
     * First line of the ".aid" file inside the directory that FileUtils.getYsdkDir gives for this
     * context.
     */
    public static String readAidFile(Context context) {
        return FileUtils.readFirstLine(FileUtils.getYsdkDir(context) + "/.aid");
    }

    /**
     * Returns a long but caches an int. A failure leaves the cache at 0, so the next call tries
     * again.
     */
    public static long getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }
        try {
            cpuCount = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuCount;
    }

    /**
     * Reads the Wi-Fi address as an int from the context's WIFI_SERVICE and formats it with
     * intToIp.
     */
    private static String getWifiIp(Context context) {
        return intToIp(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
    }

    /**
     * Takes the low byte first: 0x0200A8C0 gives 192.168.0.2. The last shift is arithmetic, and
     * the 0xFF mask keeps that top byte in the range 0–255.
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    private static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = networkInterfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address.isLoopbackAddress()) {
                        continue;
                    } else if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "0.0.0.0";
    }

    /**
     * Same search as getLocalIp, but it falls back to "" and prints the failure. getIpAddress2
     * uses it for mobile connections.
     */
    private static String getFirstIpv4() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = networkInterfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address.isLoopbackAddress()) {
                        continue;
                    } else if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Any Exception, whether from fetching the Beacon instance or from reading the value, yields
     * "". A null Qimei yields "" too.
     */
    public static String getQimei16() {
        String qimei16;
        try {
            Qimei qimei = BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY");
            if (qimei != null) {
                qimei16 = qimei.getQimei16();
            } else {
                qimei16 = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            qimei16 = "";
        }
        if (StringUtil.isEmpty(qimei16)) {
            return "";
        }
        return qimei16;
    }

    /**
     * Exceptions from fetching the Beacon instance or its Qimei reach the caller. Only a failure
     * of getQimei36 itself is caught here, reported through ReportSender and turned into "".
     */
    public static String getQimei36() {
        Qimei qimei = BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY");
        if (qimei == null) {
            return "";
        }
        try {
            String qimei36 = qimei.getQimei36();
            if (TextUtils.isEmpty(qimei36)) {
                return "";
            }
            return qimei36;
        } catch (Exception e) {
            ReportSender.report(null, e);
            return "";
        }
    }

    public static int getDataVersion() {
        return 1;
    }

    public static String getDeviceAndroidId(Context context) {
        return readAndroidId(context);
    }

    /**
     * Same three-layer lookup as getModel, ending in Settings.Secure "android_id". A read failure
     * is reported and the current value is still persisted. Because empty stored values fall
     * through, the next call asks the system again.
     */
    public static String readAndroidId(Context context) {
        if (deviceInfoInitialized) {
            return androidIdCache;
        }
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        Object storedAndroidId = ConfigStore.get("key_device_android_id", "");
        if (storedAndroidId instanceof String) {
            androidIdCache = (String) storedAndroidId;
        }
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            androidIdCache = Settings.Secure.getString(resolver, "android_id");
        } catch (Throwable e) {
            ReportSender.report(null, e);
        }
        ConfigStore.put("key_device_android_id", androidIdCache);
        return androidIdCache;
    }

    public static String buildDeviceIdString(Context context) {
        StringBuilder builder = new StringBuilder();
        String aid = getDeviceAndroidId(context);
        if (!TextUtils.isEmpty(aid)) {
            builder.append("android_id");
            builder.append("=");
            builder.append(aid);
            builder.append(";");
        }
        String ip = getIpAddress2(context);
        if (!TextUtils.isEmpty(ip)) {
            builder.append("ip");
            builder.append("=");
            builder.append(ip);
            builder.append(";");
        }
        String qimei16 = getQimei16();
        if (!TextUtils.isEmpty(qimei16)) {
            builder.append("qimei");
            builder.append("=");
            builder.append(qimei16);
            builder.append(";");
        }
        String qimei36 = getQimei36();
        if (!TextUtils.isEmpty(qimei36)) {
            builder.append("qimei36");
            builder.append("=");
            builder.append(qimei36);
            builder.append(";");
        }
        return builder.toString();
    }

    /**
     * Appends "oaid=<value>;" when extraInfo is set, e.g. "android_id=abc;oaid=xyz;". Any
     * Exception from building the string, including one passed on by getQimei36, is logged and
     * yields "".
     */
    public static String getImeiWithOaid(Context context) {
        try {
            if (!TextUtils.isEmpty(getOaid())) {
                return buildDeviceIdString(context) + "oaid=" + getOaid() + ";";
            }
            return buildDeviceIdString(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("YSDK buildImei2WithOAID 设备信息错误");
            return "";
        }
    }

    /**
     * Built once per process, e.g.
     * "imei=&model=M&os=13&apilevel=33&network=wifi&sdcard=1&display=1080*2340&manu=X&wifi=WIFI".
     * The imei value is always empty, sdcard is 1 only when external storage is mounted, and wifi
     * carries getActiveNetworkTypeName. Any Exception returns null.
     */
    public static String buildDeviceInfo(Context context) {
        try {
            if (deviceInfoCache == null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                StringBuilder builder = new StringBuilder();
                builder.append("imei=").append("").append('&');
                builder.append("model=").append(getModel()).append('&');
                builder.append("os=").append(Build.VERSION.RELEASE).append('&');
                builder.append("apilevel=").append(Build.VERSION.SDK_INT).append('&');
                String network = NetworkInfo2.getNetworkName(context);
                if (network == null) {
                    network = "";
                }
                builder.append("network=").append(network).append('&');
                builder.append("sdcard=").append(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 1 : 0).append('&');
                builder.append("display=").append(metrics.widthPixels).append('*').append(metrics.heightPixels).append('&');
                builder.append("manu=").append(Build.MANUFACTURER).append("&");
                builder.append("wifi=").append(NetworkInfo2.getActiveNetworkTypeName(context));
                deviceInfoCache = builder.toString();
            }
            return deviceInfoCache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The caches must be warmed before the flag is set. Setting the flag first would make both
     * getters return their still-empty memory fields for the rest of the process.
     */
    public static void initDeviceInfo(Context context) {
        getModel();
        readAndroidId(context);
        deviceInfoInitialized = true;
    }

    /**
     * Returns "" without network-state permission. A connected mobile network uses getFirstIpv4,
     * Wi-Fi uses the WifiManager address and Ethernet uses getLocalIp. Any other type, or no
     * connected network, returns "".
     */
    public static String getIpAddress2(Context context) {
        if (!PermissionUtils.checkNetworkStatePermission(context)) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        String localIp = "";
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return getFirstIpv4();
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return getWifiIp(context);
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIp();
            }
        }
        return localIp;
    }
}
