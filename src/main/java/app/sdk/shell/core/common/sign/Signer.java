package app.sdk.shell.core.common.sign;

import java.security.MessageDigest;

/** Signs a pay order's joined fields: the MD5 of the text in lowercase hex ("" when it fails). */
public class Signer {
    public String sign(String text) {
        try {
            StringBuilder sig = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sig.append(String.format("%02x", x & 0xff));
            }
            return sig.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
