package app.device.info;

/** Reads a system property; "" when it is unset or can't be read. */
public final class SystemPropertyReader {

    public static Object get(String name) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class, String.class).invoke(null, name, "");
            return value == null ? "" : value;
        } catch (Throwable t) {
            return "";
        }
    }
}
