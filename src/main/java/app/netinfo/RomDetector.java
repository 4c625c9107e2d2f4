/*
 * Names the device's ROM vendor from lower-cased brand and manufacturer strings and caches the
 * answer for the process. getRomName checks five vendor keys in a fixed order, matching a
 * substring of either string, and otherwise falls back to the lower-cased brand. The is* checks
 * compare against that cached name, except isHuaweiBrand, which checks the brand directly.
 */
package app.netinfo;

import android.os.Build;
import android.text.TextUtils;

import app.device.info.SystemPropertyReader;

public class RomDetector {
    private static String cachedRom = null;
    private static final String[] huaweiKeys = {"huawei"};
    private static final String[] vivoKeys = {"vivo"};
    private static final String[] xiaomiKeys = {"xiaomi"};
    private static final String[] oppoKeys = {"oppo"};
    private static final String[] meizuKeys = {"meizu"};

    /**
     * Returns "unknown" for an empty manufacturer or when reading it fails.
     */
    private static String getManufacturer() {
        try {
            String manu = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manu)) {
                return manu.toLowerCase();
            }
        } catch (Throwable t) {
        }
        return "unknown";
    }

    /**
     * A failure or an empty brand gives "unknown", which matches no vendor key.
     */
    private static String getBrand() {
        try {
            String brand = DeviceInfo2.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                return brand.toLowerCase();
            }
        } catch (Throwable t) {
        }
        return "unknown";
    }

    /**
     * Brand "HONOR" with manufacturer "HUAWEI" becomes "huawei". Brand "Samsung" gives "samsung",
     * and an empty brand gives "unknown". The result is never empty, so after the first call the
     * cached value is always returned.
     */
    public static String getRomName() {
        if (!TextUtils.isEmpty(cachedRom)) {
            return cachedRom;
        }
        String brand = getBrand();
        String manu = getManufacturer();
        
        if (containsAny(brand, manu, huaweiKeys)) {
            cachedRom = huaweiKeys[0];
        } else if (containsAny(brand, manu, vivoKeys)) {
            cachedRom = vivoKeys[0];
        } else if (containsAny(brand, manu, xiaomiKeys)) {
            cachedRom = xiaomiKeys[0];
        } else if (containsAny(brand, manu, oppoKeys)) {
            cachedRom = oppoKeys[0];
        } else if (containsAny(brand, manu, meizuKeys)) {
            cachedRom = meizuKeys[0];
        } else {
            cachedRom = brand;
        }
        return cachedRom;
    }

    public static boolean isHuawei() {
        return huaweiKeys[0].equals(getRomName());
    }

    public static boolean isVivo() {
        return vivoKeys[0].equals(getRomName());
    }

    public static boolean isXiaomi() {
        return xiaomiKeys[0].equals(getRomName());
    }

    public static boolean isOppo() {
        return oppoKeys[0].equals(getRomName());
    }

    public static boolean isMeizu() {
        return meizuKeys[0].equals(getRomName());
    }

    /** A ROM none of the named vendors makes. */
    public static boolean isUnknownVendor() {
        String rom = getRomName();
        return !huaweiKeys[0].equals(rom) && !vivoKeys[0].equals(rom) && !xiaomiKeys[0].equals(rom)
                && !oppoKeys[0].equals(rom) && !meizuKeys[0].equals(rom);
    }

    /** Huawei by brand alone (Honor and other sub-brands name the maker only there). */
    public static boolean isHuaweiBrand() {
        return getBrand().contains(huaweiKeys[0]);
    }

    /** The EMUI version from the system property ro.build.version.emui, or "" when absent. */
    public static String getEmuiVersion() {
        return (String) SystemPropertyReader.get("ro.build.version.emui");
    }

    /**
     * Plain substring test on either string. A key found in the manufacturer alone is enough, so
     * the first vendor in getRomName's order wins.
     */
    private static boolean containsAny(String brand, String manu, String... keys) {
        for (String key : keys) {
            if (brand.contains(key) || manu.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
