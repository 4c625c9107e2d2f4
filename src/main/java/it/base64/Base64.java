/*
 * Converts between raw bytes and base64 text by wrapping one side of a stream copy. Decoding reads
 * through Base64InputStream, encoding writes through Base64OutputStream, and copy moves the data
 * one byte at a time. The byte-array overloads wrap their input in in-memory streams and call the
 * stream versions. They rethrow any IOException, such as one for a malformed base64 stream, as a
 * RuntimeException. The stream encoder has to call flushBuffer after copying so that a final group
 * of one or two bytes is written with padding.
 */
package it.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers that encode and decode base64 data, either between streams
 * or between byte arrays. Encoding can optionally insert CRLF line breaks.
 */
public class Base64 {
    private static void copy(InputStream in, OutputStream out) throws IOException {
        int n;
        while (true) {
            // Single-byte reads, so a decoding IOException is not swallowed by a bulk read.
            n = in.read();
            if (n == -1)
                break;
            out.write(n);
        }
    }

    /**
     * Closing both in-memory streams in finally has no effect on their contents, so toByteArray
     * still returns every decoded byte afterwards.
     */
    public static byte[] decode(byte[] in) throws RuntimeException {
        ByteArrayInputStream bais = new ByteArrayInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            decode(bais, baos);
        } catch (IOException ioe) {
            throw new RuntimeException("Unexpected I/O error", ioe);
        } finally {
            try {
                bais.close();
            } catch (Throwable t) {
            }
            try {
                baos.close();
            } catch (Throwable t) {
            }
        }
        return baos.toByteArray();
    }

    public static void decode(InputStream in, OutputStream out) throws IOException {
        // Errors from bad input surface here as IOException from Base64InputStream reads and stop
        // the copy midway, so out may already hold a partial result.
        copy(new Base64InputStream(in), out);
    }

    public static void encode(InputStream in, OutputStream out, int linebreaks)
            throws IOException {
        Base64OutputStream b64os = new Base64OutputStream(out, linebreaks);
        copy(in, b64os);
        // Without this step the trailing bytes would stay buffered: input "M" ends as "TQ==",
        // while for an input length divisible by 3 nothing is pending and nothing is written.
        b64os.flushBuffer();
    }

    public static byte[] encode(byte[] in) throws RuntimeException {
        // A line length of 0 turns off CRLF insertion, so the output is one unbroken line.
        return encode(in, 0);
    }

    public static byte[] encode(byte[] in, int linebreaks) throws RuntimeException {
        ByteArrayInputStream bais = new ByteArrayInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            encode(bais, baos, linebreaks);
        } catch (IOException ioe) {
            throw new RuntimeException("Unexpected I/O error", ioe);
        } finally {
            try {
                bais.close();
            } catch (Throwable t) {
            }
            try {
                baos.close();
            } catch (Throwable t) {
            }
        }
        return baos.toByteArray();
    }
}
