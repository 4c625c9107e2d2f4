/*
 * Encodes bytes into base64 as they are written. write packs up to three bytes into the high,
 * middle and low bytes of a 24-bit buffer. flushBuffer turns a full or partial buffer into four
 * characters and pads missing bytes with '='. close flushes before closing the wrapped stream.
 */
package it.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
    private OutputStream out = null;
    private int buffer = 0;
    private int bufferedBytes = 0;
    private int charsOnLine = 0;
    private int lineLength = 0;

    public Base64OutputStream(OutputStream out, int lineLength) {
        this.out = out;
        this.lineLength = lineLength;
    }

    public void close() throws IOException {
        flushBuffer();
        out.close();
    }

    public void write(int b) throws IOException {
        buffer |= (b & 0xff) << ((16 - bufferedBytes * 8));
        ++bufferedBytes;

        if (bufferedBytes == 3) {
            flushBuffer();
        }
    }

    protected void flushBuffer() throws IOException {
        if (bufferedBytes > 0) {
            // A CRLF goes before a group only when the line is exactly full; charsOnLine grows by
            // 4, so breaks occur only for a multiple of 4, and none follows the last group.
            if (lineLength > 0 && charsOnLine == lineLength) {
                out.write("\r\n".getBytes());
                charsOnLine = 0;
            }

            // The left shift drops bits above 24 and >>> 26 keeps six; "Man" (0x4D616E) yields 19,
            // 22, 5, 46, which is "TWFu".
            char b1 = Base64Constants.ALPHABET.charAt(buffer << 8 >>> 26);
            char b2 = Base64Constants.ALPHABET.charAt(buffer << 14 >>> 26);
            char b3 = (bufferedBytes < 2) ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt(buffer << 20 >>> 26);
            char b4 = (bufferedBytes < 3) ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt(buffer << 26 >>> 26);
            out.write(b1);
            out.write(b2);
            out.write(b3);
            out.write(b4);
            charsOnLine += 4;
            bufferedBytes = 0;
            buffer = 0;
        }
    }
}
