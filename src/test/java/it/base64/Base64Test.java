package it.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test {

    @Test
    public void encodesAndDecodesLikeTheStandard() {
        byte[] data = "any carnal pleasure.".getBytes(StandardCharsets.US_ASCII);
        byte[] encoded = Base64.encode(data);
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), new String(encoded, StandardCharsets.US_ASCII).trim());
        assertArrayEquals(data, Base64.decode(encoded));
    }

    @Test
    public void streamsRoundTripWithLineBreaks() throws Exception {
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream enc = new ByteArrayOutputStream();
        Base64.encode(new ByteArrayInputStream(data), enc, 76);
        ByteArrayOutputStream dec = new ByteArrayOutputStream();
        Base64.decode(new ByteArrayInputStream(enc.toByteArray()), dec);
        assertArrayEquals(data, dec.toByteArray());
    }
}
