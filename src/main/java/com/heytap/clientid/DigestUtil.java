package com.heytap.clientid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** SHA-1 digests as lower-case hex, "" if the digest can't be made. */
public class DigestUtil {

    public static String digest(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String digest(String text) {
        return digest(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }
}
