/*
 * Classifies the running device by comparing Build.BRAND, case-insensitively, with two brand
 * strings decoded from Base64 once at class load, and pairing each match with a check that the
 * current UI mode type is television. isSpecialDevice uses the first brand and isRestrictedDevice
 * the second; the Context is needed only for the UiModeManager lookup.
 */
package com.heytap.clientid;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

class BrandChecker {
    private static final String TAG = BrandChecker.class.getSimpleName();
    private static final String encodedBrandOne = IdIoUtil.decodeBase64Utf8("T1BQTw==");
    private static final String encodedBrandTwo = IdIoUtil.decodeBase64Utf8("T25lcGx1cw==");


    private static boolean isTvUiMode(Context context) {
        UiModeManager mUiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return mUiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }


    private static boolean isBrandTwo() {
        return encodedBrandTwo.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isSpecialDevice(Context context) {
        // The brand test runs first, so the system service is looked up only on a matching brand.
        return isBrandOne() && isTvUiMode(context);
    }

    private static boolean isBrandOne() {
        return encodedBrandOne.equalsIgnoreCase(Build.BRAND);
    }


    public static boolean isRestrictedDevice(Context context) {
        return isBrandTwo() && isTvUiMode(context);
    }
}
