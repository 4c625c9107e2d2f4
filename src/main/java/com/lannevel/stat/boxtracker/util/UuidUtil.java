/*
 * Produces a random UUID with its four hyphens removed, leaving 32 hex digits.
 */
package com.lannevel.stat.boxtracker.util;

import java.util.UUID;

public class UuidUtil {

    public static String randomId() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.trim().replaceAll("-", "");
        return uuid;
    }


}
