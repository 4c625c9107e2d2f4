/*
 * Decodes base64 lazily. read() hands out bytes from the current decoded group and calls
 * decodeBlock for the next group of up to three bytes once the current one is used up. decodeBlock
 * collects four alphabet or pad characters and skips CR and LF. It throws IOException for any
 * other character, for a stream that ends inside a group, for data after a pad within a group, or
 * for any byte after a padded group. The eof flag stops further reading once the input or a padded
 * group has ended.
 */
package it.base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that decodes base64 content from the wrapped stream as it is read.
 */
public class Base64InputStream extends InputStream {
    private InputStream in;
    private int[] decoded;
    private int position = 0;
    private boolean eof = false;

    public Base64InputStream(InputStream in) {
        this.in = in;
    }

    private void decodeBlock() throws IOException {
        int numRead = 0;
        final char[] c = new char[4];
        do {
            int b = in.read();
            if (b == -1) {
                // A clean end at a group boundary yields an empty array, which read() turns into
                // -1.
                if (numRead == 0) {
                    decoded = new int[0];
                    eof = true;
                    return;
                }
                throw new IOException("Bad base64 stream");
            }
            final char ch = (char) b;
            if (Base64Constants.ALPHABET.indexOf(ch) == -1 && ch != Base64Constants.PAD) {
                if (ch != (char) 13 && ch != (char) 10)
                    throw new IOException("Bad base64 stream");
                continue;
            }
            c[numRead++] = ch;
        } while (numRead < 4);
        boolean foundPad = false;
        for (int i = 0; i < 4; i++) {
            if (c[i] != Base64Constants.PAD) {
                if (foundPad)
                    throw new IOException("Bad base64 stream");
                continue;
            }
            if (!foundPad)
                foundPad = true;
        }

        // A padded group must be last: one more byte is read, and even a trailing newline is
        // rejected.
        if (c[3] == Base64Constants.PAD) {
            if (in.read() != -1)
                throw new IOException("Bad base64 stream");
            eof = true;
        }
        int size = 3;
        if (c[3] == Base64Constants.PAD)
            size--;
        if (c[2] == Base64Constants.PAD)
            size--;
        int tmp = 0;
        for (int i = 0; i < 4; i++) {
            if (c[i] == Base64Constants.PAD)
                continue;
            // Each 6-bit value fills its slot of a 24-bit word; "TQ==" gives 19<<18 | 16<<12 =
            // 0x4D0000 with size 1, so only 0x4D is returned.
            tmp |= (Base64Constants.ALPHABET.indexOf(c[i])) << (6 * (3 - i));
        }
        decoded = new int[size];
        for (int i = 0; i < size; i++)
            decoded[i] = (tmp >>> (8 * (2 - i))) & 0xFF;
    }

    public void close() throws IOException {
        in.close();
    }

    public int read() throws IOException {
        // decoded is null before the first read and after the end, and position equals its length
        // once a group is used up; both cases trigger a refill.
        if (decoded == null || position == decoded.length) {
            if (eof)
                return -1;
            decodeBlock();
            if (decoded.length == 0) {
                decoded = null;
                return -1;
            }
            position = 0;
        }
        return decoded[position++];
    }
}
