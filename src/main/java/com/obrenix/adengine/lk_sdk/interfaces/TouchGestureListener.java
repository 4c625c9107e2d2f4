/*
 * Gesture callbacks for start, begin, move, scroll, end and cancel with float pairs.
 * isGestureActive and consumeFling return booleans to the caller.
 */
package com.obrenix.adengine.lk_sdk.interfaces;

public interface TouchGestureListener {
    void onGestureStart();
    void onGestureBegin(float f, float f1);
    void onGestureMove(float f, float f1);
    boolean isGestureActive();
    void onGestureEnd(float f, float f1);
    void onGestureCancel();
    boolean consumeFling(float f, float f1);
    void onGestureScroll(float f, float f1);
}
