package sdk.module.bugly;

/**
 * The game's native crash listener: a() gives the extra data, b() the extra message. Without the
 * native side each call throws UnsatisfiedLinkError, which BuglyModule catches.
 */
public class BuglyNative {
    public static native byte[] a();

    public static native String b();
}
