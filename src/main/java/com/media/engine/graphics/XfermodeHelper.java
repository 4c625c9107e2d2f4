package com.media.engine.graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

/**
 * Turns a template xfermode name (src_in, dst_out, multiply, ...) into an Xfermode; an unknown or
 * missing name gives src_over.
 */
public class XfermodeHelper {
    public static Xfermode fromString(String mode) {
        PorterDuff.Mode m = PorterDuff.Mode.SRC_OVER;
        if (mode != null) {
            try {
                m = PorterDuff.Mode.valueOf(mode.toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException e) {
                m = PorterDuff.Mode.SRC_OVER;
            }
        }
        return new PorterDuffXfermode(m);
    }
}
