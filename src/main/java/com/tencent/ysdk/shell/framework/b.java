package com.tencent.ysdk.shell.framework;

import java.util.UUID;

/**
 * The play session: a new session starts each time the game comes to the foreground, and the
 * previous one is kept as the last session. Reports carry these values.
 */
public class b {
    /** Started, not yet stopped activities; d follows them. */
    static int started = 0;

    private static String sessionId = UUID.randomUUID().toString();
    private static long sessionStart = System.currentTimeMillis();
    private static String lastSessionId = "";

    static synchronized void onForeground() {
        lastSessionId = sessionId;
        sessionId = UUID.randomUUID().toString();
        sessionStart = System.currentTimeMillis();
    }

    /** The id of the session before this one ("" in the first). */
    public static synchronized String c() {
        return lastSessionId;
    }

    public static synchronized String d() {
        return sessionId;
    }

    /** Start of this session in milliseconds. */
    public static synchronized long e() {
        return sessionStart;
    }

    /** True while the game has a started activity (it is in the foreground). */
    public static boolean f() {
        return started > 0;
    }
}
