/*
 * Drives a fling animation on the main looper, ticking roughly every 16 ms after start. Each tick
 * first computes the fraction of the range still uncovered by motion with the given initial speed
 * and acceleration. Once that fraction reaches zero, the motion continues with a friction-driven
 * velocity. The step array then walks the value through successive stops, ending when the last
 * stop is reached. Every tick reports progress times range to the listener, and onFlingEnd fires
 * on the tick that schedules no successor.
 */
package com.obrenix.adengine.lk_sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {
    /**
     * Fallback when no steps have ever been supplied. With two zeros, the first step-phase tick
     * clamps to 0 and ends the fling.
     */
    private static float[] defaultSteps = {0.0f, 0.0f};
    private float distance;
    /**
     * Always compared with the entry before it, so it starts at 1. Ticks keep coming only while it
     * is below steps.length.
     */
    private int index;
    private float decay;
    private float[] steps;
    private float velocity;
    private float friction;
    private Handler handler;

    public interface FlingListener {
        void onFlingUpdate(float f);
        void onFlingEnd();
    }

    public void start(final float initialSpeed, final float acceleration, final float range, final FlingListener flingListener, float[] stepValues) {
        // The clone keeps later edits to the caller's array out of a running fling. Passing null
        // keeps the steps from the previous start.
        if (stepValues != null) {
            this.steps = (float[]) stepValues.clone();
        }
        if (this.steps == null) {
            this.steps = defaultSteps;
        }
        // Removing the old handler's pending messages stops a previous fling before its state is
        // reset. That fling gets no further callbacks, not even onFlingEnd.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.index = 1;
        this.distance = 0.0f;
        this.velocity = 0.0f;
        this.friction = 0.036f;
        this.decay = 5.9999998E-4f;
        final long uptimeMillis = SystemClock.uptimeMillis();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                float elapsed = (SystemClock.uptimeMillis() - uptimeMillis) / 1000.0f;
                // Fraction of the range not yet covered by the decelerating motion
                float progress = (range - ((initialSpeed * elapsed) + ((acceleration * elapsed) * elapsed * 0.5f))) / range;
                // Overshoot phase: velocity falls by friction each tick, and friction shrinks by
                // decay but never below 0.01. For range 100, speed 200 and acceleration 0, at
                // t=0.6 s the fraction is (100-120)/100 = -0.2. That tick then sets progress to
                // -0.036.
                if (progress < 0.0f) {
                    FlingAnimator.this.velocity -= FlingAnimator.this.friction;
                    FlingAnimator.this.friction -= FlingAnimator.this.decay;
                    if (FlingAnimator.this.friction < 0.01f) {
                        FlingAnimator.this.friction = 0.01f;
                    }
                    progress = FlingAnimator.this.velocity;
                }
                // Step phase, also reached by NaN. Steps use the same range-fraction units as
                // progress. With the default {0,0}, -0.036 becomes 0.036, is clamped to 0, and
                // index hits 2, so no new tick is scheduled.
                if (!(progress > 0.0f)) {
                    if (FlingAnimator.this.steps[FlingAnimator.this.index] >= FlingAnimator.this.steps[FlingAnimator.this.index - 1]) {
                        progress = (FlingAnimator.this.steps[FlingAnimator.this.index - 1] - progress) - FlingAnimator.this.distance;
                        if (progress >= FlingAnimator.this.steps[FlingAnimator.this.index]) {
                            progress = FlingAnimator.this.steps[FlingAnimator.this.index];
                            // The distance offset grows by both bounding step sizes, so the next
                            // stage measures from the stop just reached.
                            FlingAnimator.this.distance += Math.abs(FlingAnimator.this.steps[FlingAnimator.this.index]) + Math.abs(FlingAnimator.this.steps[FlingAnimator.this.index - 1]);
                            FlingAnimator.this.index = FlingAnimator.this.index + 1;
                        }
                        if (FlingAnimator.this.index < FlingAnimator.this.steps.length) {
                            sendEmptyMessageDelayed(0, 16L);
                        }
                    } else {
                        progress = progress + FlingAnimator.this.steps[FlingAnimator.this.index - 1] + FlingAnimator.this.distance;
                        if (progress <= FlingAnimator.this.steps[FlingAnimator.this.index]) {
                            progress = FlingAnimator.this.steps[FlingAnimator.this.index];
                            FlingAnimator.this.distance += Math.abs(FlingAnimator.this.steps[FlingAnimator.this.index]) + Math.abs(FlingAnimator.this.steps[FlingAnimator.this.index - 1]);
                            FlingAnimator.this.index = FlingAnimator.this.index + 1;
                        }
                        if (FlingAnimator.this.index < FlingAnimator.this.steps.length) {
                            sendEmptyMessageDelayed(0, 16L);
                        }
                    }
                } else {
                    sendEmptyMessageDelayed(0, 16L);
                }
                flingListener.onFlingUpdate(progress * range);
                // This is true only when this tick did not reschedule, that is, after the final
                // step.
                if (!hasMessages(0)) {
                    flingListener.onFlingEnd();
                }
            }
        };
        this.handler.sendEmptyMessageDelayed(0, 16L);
    }
}
