/*
 * Decodes one string when the class loads and returns that same value from every getValue call.
 */
package app.device.info;

public class ConfigConstants {

    private static final String value;

    static {
        value = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
    }
    /**
     * get value
     *
     * @return string
     */
    public static String getValue() {
        return value;
    }
}
