package com.lannevel.union.sdk.verify;

import com.lannevel.union.sdk.hz.Ak;

/** At an ad's exposure, checks the advertised package the way {@code hz.Ak} does at a show. */
public class AdVerifier {
    public static void start(String packageName) {
        Ak.c(packageName);
    }
}
