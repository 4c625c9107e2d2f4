package com.lannevel.union.sdk.utils;

import java.util.concurrent.atomic.AtomicInteger;

/** How many reward videos loaded in this process. */
public class UnionRewardAdCountUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static void addRewardAdCount() {
        COUNT.incrementAndGet();
    }

    public static int getRewardAdCount() {
        return COUNT.get();
    }
}
