/*
 * Stores serializable objects in a private SharedPreferences file by writing them with Java
 * serialization and saving the bytes as an uppercase hex string under the given key. getObject
 * reverses this: it reads the string, converts the hex back to bytes and deserializes them.
 * getPrefs and both public methods are synchronized on the class, and both public methods skip
 * their work when the preferences cannot be obtained.
 */
package app.msgbox2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.log.Logger2;

import com.tencent.ysdk.shell.framework.d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {
    private static String spName = "OBJECT_STORAGE_SP";

    /**
     * Maps one hex digit to its low-nibble value: '0' to '9' give 0 to 9, and 'A' to 'F' give 10
     * to 15 by subtracting 55. Lowercase letters and all other characters give null.
     */
    private static Integer hexValue(char hex) {
        if (hex >= '0' && hex <= '9') {
            return Integer.valueOf((hex - 48) * 1);
        }
        if (hex < 'A' || hex > 'F') {
            return null;
        }
        return Integer.valueOf((hex - 55) * 1);
    }

    /**
     * Works like hexValue but scales the result by 16 for the high nibble, so 'F' gives 240.
     */
    private static Integer hexHighValue(char hex) {
        if (hex >= '0' && hex <= '9') {
            return Integer.valueOf((hex - 48) * 16);
        }
        if (hex < 'A' || hex > 'F') {
            return null;
        }
        return Integer.valueOf((hex - 55) * 16);
    }

    /**
     * An odd length or any non-hex character returns null. Example: "1f" becomes "1F", the high
     * '1' gives 16 and the low 'F' gives 15, so the single byte is 31.
     */
    static byte[] hexToBytes(String hexString) {
        String upperHex = hexString.toUpperCase().trim();
        int length = upperHex.length() / 2;
        if (upperHex.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[length];
        int i = 0;
        while (i < upperHex.length()) {
            Integer ihigh = hexHighValue(upperHex.charAt(i));
            if (ihigh == null) {
                return null;
            }
            i++;
            Integer ilow = hexValue(upperHex.charAt(i));
            if (ilow == null) {
                return null;
            }
            // At this point i has already moved to the low digit, and i / 2 still names the pair:
            // i=1 writes index 0 and i=3 writes index 1.
            retData[i / 2] = (byte) (ihigh.intValue() + ilow.intValue());
            i++;
        }
        return retData;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns negative bytes into 0 to 255, and single digits are
            // zero-padded, so byte -1 becomes FF and byte 10 becomes 0A.
            String temp = Integer.toHexString(bytes[i] & 255);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Mode 0 is private mode. A failure here is logged and yields null.
     */
    private static synchronized SharedPreferences getPrefs() {
        SharedPreferences prefs = null;
        try {
            prefs = d.k().e().getSharedPreferences(spName, 0);
        } catch (Exception e) {
            Logger2.w("YSDK.ObjectStorageHelper", e.getLocalizedMessage());
        }
        return prefs;
    }

    public static synchronized void putObject(String key, Object value) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                new ObjectOutputStream(bo).writeObject(value);
                prefsEditor.putString(key, bytesToHex(bo.toByteArray()));
                // commit writes synchronously. A value that cannot be serialized throws an
                // IOException at writeObject, before anything is put, so nothing is stored for
                // that key.
                prefsEditor.commit();
            }
        } catch (IOException e) {
            Logger2.w("YSDK.ObjectStorageHelper", e.getLocalizedMessage());
        }
    }

    public static synchronized Object getObject(String key) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs != null) {
                // A missing key, an empty string or a string that hexToBytes rejects all end with
                // null. A null from hexToBytes makes the stream constructor throw, and the catch
                // absorbs it.
                if (prefs.contains(key)) {
                    String es = prefs.getString(key, "");
                    if (!TextUtils.isEmpty(es)) {
                        ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(hexToBytes(es)));
                        return oi.readObject();
                    }
                }
            }
        } catch (Exception e) {
            // unreadable stored data is treated as absent
        }
        return null;
    }
}
