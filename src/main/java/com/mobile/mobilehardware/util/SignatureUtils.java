/*
 * Gets the signing certificates that PackageManager lists for a package and turns the first one
 * into a lowercase hex MD5 string. A missing or empty package name, an unknown package, no
 * signatures, or a digest failure all give null.
 */
package com.mobile.mobilehardware.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 获取应用签名信息
 *
 */
public class SignatureUtils {

    /**
     * 获取相应包名的签名
     *
     * @param context     上下文对象
     * @param packageName 包名
     * @return 签名
     */
    private static Signature[] getSignatures(Context context, String packageName) {
        // An empty name is rejected before any PackageManager lookup.
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // An uninstalled package throws NameNotFoundException, which is mapped to null below.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    public static String getSignatureMd5(Context context, String packageName) {

        Signature[] signature = getSignatures(context, packageName);
        if (signature == null || signature.length == 0) {
            return null;
        }
        // Only the first signature is hashed; any other certificates are ignored.
        return toMd5Hex(signature[0].toByteArray());
    }

    private static String toMd5Hex(byte[] sign) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sign);
            byte[] b = md.digest();
            int length = b.length;
            // MD5 gives 16 bytes, so the result is always 32 hex characters.
            char[] buf = new char[length * 2];
            int index = 0;
            for (byte aB : b) {
                // The mask undoes sign extension: byte 0xA3 (-93) widens to 0xFFFFFFA3, shifting
                // and masking leaves 0xA, and the low nibble gives 3, so the output is "a3".
                buf[index++] = hexDigits[(aB >>> 4) & 0xf];
                buf[index++] = hexDigits[aB & 0xf];
            }
            return new String(buf);
        } catch (Exception e) {
            return null;
        }
    }
}
