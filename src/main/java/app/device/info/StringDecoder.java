package app.device.info;

/**
 * The package passes its own strings through here with their payloads removed. Nothing is
 * decoded: every call gives null.
 */
final class StringDecoder {

    static Object decode(int kind, int offset, long seed, String key, byte[] payload) {
        return null;
    }
}
