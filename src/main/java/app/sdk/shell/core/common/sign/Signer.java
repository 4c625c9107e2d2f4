package app.sdk.shell.core.common.sign;

import app.device.info.HexUtils;

import java.security.MessageDigest;

/** Signs a pay order's joined fields: the MD5 of the text in lowercase hex ("" when it fails). */
public class Signer {
    public String sign(String text) {
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
