package com.g.is;

import android.content.Context;

/** The report engine's AES helper; init keeps the app Context it works in. */
public class AesUtils {
    private static final AesUtils instance = new AesUtils();
    private volatile Context context;

    public static AesUtils getInstance() {
        return instance;
    }

    public void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
