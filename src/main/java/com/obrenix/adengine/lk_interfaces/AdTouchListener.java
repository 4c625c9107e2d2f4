/*
 * Callbacks passed to AdViewWrapper.createView, covering taps, long presses, raw down and move
 * events with two int values, flings, view clicks, links, and several report and play-event
 * notifications. These carry string names, int values and optional maps, and come as full, simple
 * and data-carrying variants.
 */
package com.obrenix.adengine.lk_interfaces;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface AdTouchListener {
    void onTap();
    void onLongPress();
    void onTouchDown(MotionEvent motionEvent, int i, int i2);
    void onReportStart(String str, int i, int i2, int i3, Map map);

    void onTouchMove(MotionEvent motionEvent, int i, int i2);

    void onReportEnd(String str, int i, int i2, int i3, Map map);

    void onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onViewClick(View view, Map map);

    void onLink(String str);

    void onReport(String str, int i, int i2, int i3, Map map);

    void onReportSimple(String str, int i, int i2, Map map);

    void onPlayEvent(String str, int i, String str2);

    void onPlayEventWithData(String str, int i, String str2, Map map);
}
