package app.util.codec;

/** Hex text to bytes. */
public class HexCodec {

    /** Two hex digits per byte, either case; an odd last digit is ignored. */
    public static byte[] toBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
