package app.sdk.core.impl.base.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The cloud-game event payloads come Base64-encoded; this gives their UTF-8 text. */
public class StringCodec {

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
