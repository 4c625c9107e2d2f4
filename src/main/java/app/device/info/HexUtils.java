/*
 * Turns a byte array into lowercase hexadecimal text, two characters per byte; a null array throws
 * NullPointerException.
 */
package app.device.info;

public class HexUtils {
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] data) {
        if (data == null) {
            throw new NullPointerException("bytes is null");
        } else if (0 + data.length <= data.length) {
            char[] chars = new char[data.length * 2];
            int i = 0;
            int k;
            for (k = 0; k < data.length; ++k) {
                // Masking with 255 makes the byte unsigned, so -1 becomes 255 and maps to "ff"
                // instead of a negative index.
                int value = data[k + 0] & 255;
                // High nibble first: the byte 0x3c gives '3' and then 'c'.
                chars[i++] = HEX_CHARS[value >> 4];
                chars[i++] = HEX_CHARS[value & 15];
            }

            return new String(chars, 0, data.length * 2);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
