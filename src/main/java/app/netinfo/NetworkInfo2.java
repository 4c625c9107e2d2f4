/*
 * Sorts the current connection into an AccessType from three inputs: the active
 * ConnectivityManager network, the SIM operator code with the telephony network type, and whether
 * a default proxy host is set. detectNetworkState is the entry point. It gives NO_NETWORK when
 * nothing usable is active, WIFI with the BSSID for Wi-Fi, and otherwise hands off to
 * getNetworkInfo. There the operator code picks a carrier, and a per-carrier switch picks the WAP
 * or NET variant by proxy. The is* and getNetwork* helpers each rerun detection, since no result
 * is stored. Other helpers return Android's own type names or radio technology names.
 */
package app.netinfo;

import app.log.Logger2;
import app.util.packages.PermissionUtils;
import app.util.Messages;
import app.util.StringUtil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;


public class NetworkInfo2 {
    static {
        new NetworkState();
    }

    public static boolean isWifi(Context context) {
        return getNetworkKind(context) == AccessType.WIFI;
    }

    /**
     * Any carrier's mapping of network type 13 produces WAP4G or NET4G; the Unicom and China
     * Mobile mappings do.
     */
    public static boolean isFourG(Context context) {
        AccessType accessType = getNetworkKind(context);
        return accessType == AccessType.WAP4G || accessType == AccessType.NET4G;
    }

    /**
     * Also accepts WAP3G and NET3G, which only applyUnicomState produces.
     */
    public static boolean isChinaMobileOrUnicom(Context context) {
        AccessType accessType = getNetworkKind(context);
        return accessType == AccessType.CMNET || accessType == AccessType.CMWAP
                || accessType == AccessType.UNINET || accessType == AccessType.UNIWAP
                || accessType == AccessType.WAP3G || accessType == AccessType.NET3G;
    }

    public static boolean isTelecomNetwork(Context context) {
        AccessType accessType = getNetworkKind(context);
        return accessType == AccessType.CTWAP || accessType == AccessType.CTNET;
    }

    /**
     * The checks run in order and each one re-detects the network, so one call may query the
     * system four times. The order settles overlaps: a Telecom connection of type 13 without a
     * proxy is NET4G, so isFourG matches first and the result is 5, not 2. No network, UN_DETECT
     * and unknown kinds fall through to 4.
     */
    public static int getNetworkCategory(Context context) {
        if (isWifi(context)) {
            return 3;
        }
        if (isFourG(context)) {
            return 5;
        }
        if (isTelecomNetwork(context)) {
            return 2;
        }
        if (isChinaMobileOrUnicom(context)) {
            return 1;
        }
        return 4;
    }

    public static String getNetworkName(Context context) {
        return detectNetworkState(context).type.getName();
    }

    public static AccessType getNetworkKind(Context context) {
        return detectNetworkState(context).type;
    }

    /**
     * Runs detection and discards the result; nothing is kept in this class.
     */
    public static void refreshNetworkState(Context context) {
        detectNetworkState(context);
    }

    /**
     * A failure while querying connectivity is only logged. activeNetworkInfo may then still be
     * null, and the telephony path below decides.
     */
    public static NetworkState detectNetworkState(Context context) {
        NetworkState state = new NetworkState();
        NetworkInfo activeNetworkInfo = null;

        try {
            ConnectivityManager connectivityManager = getConnectivityManager(context);
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                state.type = AccessType.NO_NETWORK;
                return state;
            }
        } catch (Throwable t) {
            Logger2.log(t.getLocalizedMessage());
        }

        // Any active type other than Wi-Fi goes to the telephony-based classification.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            state.type = AccessType.WIFI;
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        state.bssidValue = info.getBSSID();
                        info.getSSID();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return state;
        }

        state = getNetworkInfo(context);
        return state;
    }

    /**
     * Without phone-state permission this returns a fresh NetworkState, whose type stays
     * UN_DETECT. Operator type 3 and unknown operators both take the default branch, giving
     * UNKNOWN or UNKNOW_WAP.
     */
    public static NetworkState getNetworkInfo(Context context) {
        if (!PermissionUtils.checkPhoneStatePermission(context)) {
            return new NetworkState();
        }

        NetworkState state = new NetworkState();
        // The proxy flag is both recorded in the state and passed to the carrier mapping, where it
        // selects the WAP variant over the NET one.
        boolean proxyInUse = hasProxy();
        state.proxyInUse = proxyInUse;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();
        state.networkOperator = operator;

        int networkType = telephonyManager.getNetworkType();
        state.networkType = networkType;

        int operatorType = getOperatorType(operator);
        switch (operatorType) {
            case 0:
                applyCmState(networkType, state, proxyInUse);
                break;
            case 1:
                applyUnicomState(networkType, state, proxyInUse);
                break;
            case 2:
                applyTelecomState(networkType, state, proxyInUse);
                break;
            default:
                state.type = proxyInUse ? AccessType.UNKNOW_WAP : AccessType.UNKNOWN;
                break;
        }
        return state;
    }

    /**
     * True when Android reports a non-empty default proxy host.
     */
    public static boolean hasProxy() {
        return !StringUtil.isEmpty(Proxy.getDefaultHost());
    }

    /**
     * Unlike getNetworkInfo, which treats operator type 3 as unknown, this gives it a name.
     */
    public static String getOperatorName(Context context) {
        if (!PermissionUtils.checkPhoneStatePermission(context)) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (getOperatorType(telephonyManager.getNetworkOperator())) {
            case 0:
                return "中国移动";
            case 1:
                return "中国联通";
            case 2:
                return "中国电信";
            case 3:
                return "中国网通";
            default:
                return "";
        }
    }

    /**
     * The operator string is the MCC+MNC digits from TelephonyManager, parsed as an int. For
     * example, "46001" gives 1. An empty or unparsable string becomes 0 and so -1.
     */
    public static int getOperatorType(String operator) {
        switch (Messages.parseIntOrDefault(operator, 0)) {
            case 46000:
            case 46002:
            case 46007:
                return 0; // 中国移动(China Mobile)
            case 46003:
            case 46005:
            case 46011:
                return 2; // 中国电信(China Telecom)
            case 46006:
            case 46001:
                return 1; // 中国联通(China Unicom)
            case 46020:
                return 3; // 中国网通(China Netcom)
            default:
                return -1; // other
        }
    }

    /**
     * Only type 13 counts as 4G here. Every other type gives CTWAP or CTNET, depending on the
     * proxy.
     */
    private static void applyTelecomState(int networkType, NetworkState state, boolean proxyInUse) {
        switch (networkType) {
            case 13:
                if (proxyInUse) {
                    state.type = AccessType.WAP4G;
                    return;
                } else {
                    state.type = AccessType.NET4G;
                    return;
                }
            default:
                if (proxyInUse) {
                    state.type = AccessType.CTWAP;
                    return;
                } else {
                    state.type = AccessType.CTNET;
                    return;
                }
        }
    }

    /**
     * Types 1 and 2 give CMWAP or CMNET, and 13 gives the 4G pair. The listed 3, 8, 9, 10, 14 and
     * 15 share the default branch with every other type, so they come out UNKNOWN or UNKNOW_WAP.
     */
    private static void applyCmState(int networkType, NetworkState state, boolean proxyInUse) {
        switch (networkType) {
            case 1:
                if (proxyInUse) {
                    state.type = AccessType.CMWAP;
                    return;
                } else {
                    state.type = AccessType.CMNET;
                    return;
                }
            case 2:
                if (proxyInUse) {
                    state.type = AccessType.CMWAP;
                    return;
                } else {
                    state.type = AccessType.CMNET;
                    return;
                }
            case 3:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            default:
                state.type = proxyInUse ? AccessType.UNKNOW_WAP : AccessType.UNKNOWN;
                return;
            case 13:
                if (proxyInUse) {
                    state.type = AccessType.WAP4G;
                    return;
                } else {
                    state.type = AccessType.NET4G;
                    return;
                }
        }
    }

    /**
     * Types 3, 8, 10 and 15 map to the 3G pair, 1 and 2 to UNIWAP or UNINET, and 13 to 4G. Any
     * other type, including 9 and 14, is unknown.
     */
    private static void applyUnicomState(int networkType, NetworkState state, boolean proxyInUse) {
        switch (networkType) {
            case 1:
                if (proxyInUse) {
                    state.type = AccessType.UNIWAP;
                    return;
                } else {
                    state.type = AccessType.UNINET;
                    return;
                }

            case 2:
                if (proxyInUse) {
                    state.type = AccessType.UNIWAP;
                    return;
                } else {
                    state.type = AccessType.UNINET;
                    return;
                }

            case 3:
            case 8:
            case 10:
                if (proxyInUse) {
                    state.type = AccessType.WAP3G;
                    return;
                } else {
                    state.type = AccessType.NET3G;
                    return;
                }

            case 13:
                if (proxyInUse) {
                    state.type = AccessType.WAP4G;
                    return;
                } else {
                    state.type = AccessType.NET4G;
                    return;
                }

            case 15:
                if (proxyInUse) {
                    state.type = AccessType.WAP3G;
                    return;
                } else {
                    state.type = AccessType.NET3G;
                    return;
                }

            default:
                state.type = proxyInUse ? AccessType.UNKNOW_WAP : AccessType.UNKNOWN;
                return;
        }
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Android's own type name, such as "WIFI". "MOBILE" is returned when there is no manager or no
     * active network, so having no connection also reads as "MOBILE".
     */
    public static String getActiveNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "MOBILE";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getTypeName();
        }
        return "MOBILE";
    }

    /**
     * First sorts by the ConnectivityManager type, then names mobile connections by telephony
     * type. A -1 from getActiveNetworkType, meaning no permission or no active network, ends in
     * "unknown".
     */
    public static String getNetworkTypeString(Context context) {
        if (context == null) {
            return "context is null";
        }
        int networkType = getActiveNetworkType(context);
        switch (networkType) {
            // The mobile-family types read the telephony type. A SecurityException while reading
            // it gives "unknown".
            case 0: // ConnectivityManager.TYPE_MOBILE
            case 2: // ConnectivityManager.TYPE_MOBILE_MMS
            case 3: // ConnectivityManager.TYPE_MOBILE_SUPL
            case 4: // ConnectivityManager.TYPE_MOBILE_DUN
            case 5:
                int telephonyNetworkType;
                try {
                    telephonyNetworkType = getTelephonyManager(context).getNetworkType();
                } catch (SecurityException e) {
                    return "unknown";
                }
                switch (telephonyNetworkType) {
                    case 13:
                        return "LTE";
                    case 15:
                        return "HSPA+";
                    case 12:
                        return "EVDO_B";
                    case 14:
                        return "eHRPD";
                    case 11:
                        return "iDen";
                    case 10:
                        return "HSPA";
                    case 8:
                        return "HSDPA";
                    case 9:
                        return "HSUPA";
                    case 6:
                        return "EVDOA";
                    case 5:
                        return "EVDO0";
                    case 7:
                        return "1xRTT";
                    case 4:
                        return "CDMA";
                    case 3:
                        return "UMTS";
                    case 1:
                        return "GPRS";
                    case 2:
                        return "EDGE";
                    default:
                        return "unknown";
                }
            case 1: // ConnectivityManager.TYPE_WIFI
                return "wifi";
            default:
                return "unknown";
        }
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns -1 both when ACCESS_NETWORK_STATE is not granted and when no network is active, so
     * callers cannot tell these cases apart.
     */
    public static int getActiveNetworkType(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        ConnectivityManager manager = getConnectivityManager(context);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        }
        return -1;
    }
}
