package com.tencent.ysdk.shell.framework.i;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

import java.io.File;

/**
 * Loads a native library from the app's own library folder by its path ("X" for libX.so).
 */
public class e {
    public static void b(String libName) {
        Context context = d.k().e();
        String dir = context == null ? null : context.getApplicationInfo().nativeLibraryDir;
        if (dir == null) {
            throw new UnsatisfiedLinkError("no native library dir for " + libName);
        }
        System.load(new File(dir, "lib" + libName + ".so").getAbsolutePath());
    }
}
