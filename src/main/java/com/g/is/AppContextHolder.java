package com.g.is;

import android.content.Context;

/** The report engine's app Context. */
public class AppContextHolder {
    private static volatile Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }
}
