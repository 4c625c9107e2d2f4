package com.huawei.android.util;

/** Test data: the vendor notch class that HuaweiNotch reads by reflection on a Huawei device. */
public class HwNotchSizeUtil {
    public static int[] size = {200, 80};

    public static boolean hasNotchInScreen() {
        return true;
    }

    public static int[] getNotchSize() {
        return size;
    }
}
