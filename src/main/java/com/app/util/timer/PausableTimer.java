package com.app.util.timer;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

/**
 * Timer for being able to pause/resume the time, without
 * counting paused (not running) time.
 */
public abstract class PausableTimer {

    /**
     *
     * @return the current elapsed time
     */
    public abstract long getElapsedTime();
    /**
     *
     * @param newTime new time to set
     */
    public abstract void setElapsedTime(long newTime);
    /**
     *
     * @param parser parser to restore the state from
     */
    public abstract boolean restoreFromXml(XmlPullParser parser);

    /**
     * Only tick() reads this flag, and start() and stop() act only when it actually changes.
     */
    private boolean running = false;
    /**
     * pauseSilently() sets this so the next start() keeps the stored start time instead of
     * rebasing to now and zero.
     */
    private boolean skipResume = false;
    private long elapsedTime = 0; // while running, it will be referenced to the start time of the timer segment we are running

    public void stop() {
        if (running) {
            this.running = false;
            setElapsedTime(0);
        }
    }

    /**
     * Unlike stop(), this leaves the reported time untouched and works whether or not the timer is
     * running.
     */
    public void pauseSilently() {
        this.running = false;
        skipResume = true;
    }

    public void tick() {
        // While stopped or paused, the reported time stays at its last value.
        if (!running) {
            return;
        }
        long curTime = android.os.SystemClock.uptimeMillis();

        long delta = curTime - elapsedTime; // elapsedTime is being used to store start time, to keep things light
        if ((delta >= getElapsedTime())||(delta<0)) { // restart the segment if delta is not below the registered time or is negative
            elapsedTime = android.os.SystemClock.uptimeMillis(); // reset start time
            delta = 0;
        }

        setElapsedTime(delta);
    }

    public void start() {
        if (running) {
            return;
        } else {
            running = true;
        }

        if (skipResume) {
            // This flag is consumed by a single start().
            skipResume = false;
        } else {
            elapsedTime = android.os.SystemClock.uptimeMillis();
            setElapsedTime(0);
        }
    }

    // time between beginSegment() and endSegment() is excluded by shifting the start time
    private long segmentStart;
    private boolean segmentActive;

    /**
     * Calling this again before endSegment() overwrites the start, so only the latest call counts.
     */
    public void beginSegment() {
        segmentStart = SystemClock.uptimeMillis();
        segmentActive = true;
    }

    public void endSegment() {
        // Without a matching beginSegment(), nothing is shifted.
        if (segmentActive) {
            segmentActive = false;
            // Moving the start later excludes the segment. For example, start 1000 with a segment
            // from 5000 to 5300 gives start 1300.
            elapsedTime += SystemClock.uptimeMillis() - segmentStart;
        }
    }
}
