/*
 * Read-only access to a private static debug switch and debug string; the class never reassigns
 * either.
 */
package a.a.a.a.c.debug;

/**
 * 调试开关与调试值
 */
public class DebugFlags {

    private static boolean enabled;
    private static String value = "";

    public static String getValue() {
        return value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
