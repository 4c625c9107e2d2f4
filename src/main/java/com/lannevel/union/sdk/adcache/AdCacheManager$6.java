package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

final class AdCacheManager$6 implements Runnable {
    final /* synthetic */ AdCacheManager val$manager;
    final /* synthetic */ UnionAdSlot val$slot;
    /**
     * The counter is per instance and is not synchronized. It is correct only while one thread
     * runs this task at a time.
     */
    int count = 0;

    AdCacheManager$6(AdCacheManager manager, UnionAdSlot slot) {
        val$manager = manager;
        val$slot = slot;
    }

    @Override
    public void run() {
        // Each run logs the current count and then increments it, so the first run reports 0.
        BLogger.d("UAD_WF_LOG", Thread.currentThread().getName() + " " + val$slot.getSlotId() + " 完成" + count++ + "次任务");
    }
}
