package com.lannevel.union.sdk.hz;

/** The last list and package {@link Ak} checked. */
public class Ag {
    public static String list;
    public static String mCpk;
}
