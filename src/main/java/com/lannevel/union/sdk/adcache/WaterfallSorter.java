package com.lannevel.union.sdk.adcache;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/** Orders waterfall layers by position, and at the same position by cpm, highest first. */
public class WaterfallSorter {
    private static final Comparator<AdSetting.Data.As.Wf.So> ORDER = (a, b) -> {
        if (a.getPos() != b.getPos()) return Integer.compare(a.getPos(), b.getPos());
        return Double.compare(cpm(b), cpm(a));
    };

    private static double cpm(AdSetting.Data.As.Wf.So so) {
        try {
            return Double.parseDouble(so.getCpm());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Sorts the list in place. */
    public static void sort(List<AdSetting.Data.As.Wf.So> list) {
        if (list != null) Collections.sort(list, ORDER);
    }

    /** A sorted copy of the list. */
    public static Vector<AdSetting.Data.As.Wf.So> sort(List<AdSetting.Data.As.Wf.So> list, long slotId) {
        Vector<AdSetting.Data.As.Wf.So> sorted = list == null ? new Vector<>() : new Vector<>(list);
        Collections.sort(sorted, ORDER);
        return sorted;
    }

    /** Puts the slot's layers, sorted, into its waterfall queue. */
    public static void sortWf(long slotId, List<AdSetting.Data.As.Wf.So> list) {
        AdCacheManager.waterfallCache.put(slotId, sort(list, slotId));
    }
}
