package com.obrenix.adengine.lk_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlingAnimatorTest {
    @Test
    public void flingRunsToItsLastStepThenEnds() {
        final List<Float> offsets = new ArrayList<>();
        final int[] ends = {0};
        new FlingAnimator().start(1000f, -100f, 200f, new FlingAnimator.FlingListener() {
            @Override
            public void onFlingUpdate(float offset) {
                offsets.add(offset);
            }

            @Override
            public void onFlingEnd() {
                ends[0]++;
            }
        }, new float[]{0f, 1f});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(offsets.size() > 10);
        assertEquals(200f, offsets.get(offsets.size() - 1), 0f);
        assertEquals(1, ends[0]);
    }
}
