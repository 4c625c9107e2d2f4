// Stand-in for the Walle channel reader (not served here): reads the channel that a packaging step wrote into the
// APK Signing Block of the app's own APK, as a JSON value {"channel": ...} under the block's id 0x71777777.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    /** The channel, or null when the APK has none (or can't be read). */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long centralDirectory = centralDirectoryOffset(apk);
            // The block ends just before the central directory: size (8 bytes), then the magic (16 bytes).
            ByteBuffer tail = read(apk, centralDirectory - 24, 24);
            if (!MAGIC.equals(new String(tail.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long size = tail.getLong(0);
            // The block: size (8), the id-value pairs (each: length (8), id (4), value), size (8), magic (16);
            // size counts all but the first 8 bytes.
            ByteBuffer pairs = read(apk, centralDirectory - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
        } catch (Exception e) {
            // no block, or not an APK
        }
        return null;
    }

    /** The End of Central Directory record sits in the last 64 KiB + 22 bytes; it holds the directory's offset. */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        int window = (int) Math.min(length, 0xffff + 22);
        ByteBuffer end = read(apk, length - window, window);
        for (int at = window - 22; at >= 0; at--) {
            if (end.getInt(at) == 0x06054b50) {
                return end.getInt(at + 16) & 0xffffffffL;
            }
        }
        throw new IllegalStateException("not a zip");
    }

    private static ByteBuffer read(RandomAccessFile file, long at, int count) throws Exception {
        byte[] bytes = new byte[count];
        file.seek(at);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
