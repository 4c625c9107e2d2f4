package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The aggregator's thread pools: one shared pool per size, and one pool per slot key, so that a
 * slot's tasks run in their own order (one at a time for size 1).
 */
public class ExecutorServiceFactory {
    private static final Map<Integer, ExecutorService> SHARED = new ConcurrentHashMap<>();
    private static final Map<Long, ExecutorService> KEYED = new ConcurrentHashMap<>();

    public static ExecutorService getThreadPool(int size) {
        return SHARED.computeIfAbsent(Math.max(1, size), Executors::newFixedThreadPool);
    }

    public static ExecutorService getThreadPool(long key, int size) {
        return KEYED.computeIfAbsent(key, k -> Executors.newFixedThreadPool(Math.max(1, size)));
    }
}
