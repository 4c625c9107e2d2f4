/*
 * Builds and checks client ids. generateId takes the yyMMdd part of the current time, appends nine
 * random characters, passes that 15-character seed to IdIoUtil.buildClientId, puts the date where
 * the comma separator was and forces the result to exactly 29 characters. The other methods are
 * checks on stored id strings and on int source codes.
 */
package com.heytap.clientid;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class ClientIdGenerator {
    private static int codeLength = 15;

    private static String prefixA0 = "A0";
    private static String prefixG0 = "G0";
    private static String unknownString = "unknown";
    private static String nullString = "null";
    private static String zeroString = "0";


    /**
     * Right-pads with "0" or cuts to the first 29 characters, e.g. a 20-character id gains nine
     * zeros.
     */
    private static String padTo29(String id) {
        if (id.length() < 29) {
            StringBuilder sb = new StringBuilder(id);
            int length = sb.length();
            while (length < 29) {
                sb.append(zeroString);
                length = sb.length();
            }
            id = sb.toString();
        } else {
            id = id.substring(0, 29);
        }
        return id;
    }

    private static String randomPart() {
        // The absolute hash has up to ten characters; shorter values are right-padded with zeros
        // and every value is cut to nine.
        String random = String.valueOf(Math.abs(UUID.randomUUID().toString().hashCode()));

        if (random.length() < 9) {
            StringBuilder randomBuilder = new StringBuilder(random);
            while (randomBuilder.length() < 9) {
                randomBuilder.append("0");
            }
            random = randomBuilder.toString();
        }
        return random.substring(0, 9);
    }

    public static boolean isInvalidCode(int value) {
        // True when any bit of the second-lowest byte is set, e.g. 0x0102 is invalid while 0x0002
        // is not.
        return (value & 0xFF00) != 0;
    }

    static boolean isInvalidId(String value) {
        return IdIoUtil.isBlank(value)
                || unknownString.equalsIgnoreCase(value)
                || nullString.equalsIgnoreCase(value)
                || zeroString.equalsIgnoreCase(value);
    }

    static String generateId() {
        SimpleDateFormat ymFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        String ym = ymFormat.format(new Date()).substring(0, 6);
        String ymd = ym + randomPart();
        // ym has six characters and randomPart nine, so the seed already reaches codeLength 15 and
        // this top-up only matters if either length changes.
        if (ymd.length() < codeLength) {
            ymd = (ymd + "123456789012345").substring(0, codeLength);
        }
        String deviceCode = IdIoUtil.buildClientId(ymd);
        // buildClientId returns a blank seed unchanged; otherwise the comma between its two
        // digests becomes the six date digits.
        deviceCode = deviceCode.replace(",", ym);
        return padTo29(deviceCode);
    }

    public static boolean isValidCode(int source) {
        return source == IdSourceFlags.SOURCE_SDCARD || source == IdSourceFlags.SOURCE_SYSTEM;
    }

    static boolean hasKnownPrefix(String value) {
        return value.startsWith(prefixA0) || value.startsWith(prefixG0);
    }
}
