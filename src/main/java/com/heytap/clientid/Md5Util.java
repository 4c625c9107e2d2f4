/*
 * Hashes a string with MD5 and renders it as lowercase hex. md5Hex maps each signed byte to 0 to
 * 255 and pads values below 16 with a zero, always giving 32 characters; md5Middle16 keeps
 * characters 8 to 23, 16 in all.
 */
package com.heytap.clientid;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Util {

    /**
     * 返回字符串md5加密后32位中的中间16位
     * @return md5加密后的字符串
     */
    static String md5Middle16(String key) {
        String md5 = md5Hex(key);
        // An empty digest string is returned unchanged, since substring would fail on it.
        return !TextUtils.isEmpty(md5) ? md5.substring(8, 24) : md5;
    }


    /**
     * md5方法实现32位加密
     * @param key 待加密字符串
     * @return md5加密字符串
     */
    static String md5Hex(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                int bt = aMessageDigest;
                // Example: byte -1 becomes 255 and prints ff; byte 10 prints 0a after the padding
                // zero.
                if (bt < 0) {
                    bt += 256;
                }
                if (bt < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(bt));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

}
