package com.heytap.clientid;

import app.device.info.HexUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** SHA-1 digests as lower-case hex, "" if the digest can't be made. */
public class DigestUtil {

    public static String digest(byte[] data) {
        try {
            return HexUtils.toHex(MessageDigest.getInstance("SHA-1").digest(data == null ? new byte[0] : data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String digest(String text) {
        return digest(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }
}
