/*
 * Host-side callback handed to the engine through AdViewWrapper's constructor. It repeats the
 * touch, fling, click, link, report and play-event callbacks of AdTouchListener and adds a
 * touch-up event. It also declares show, pause, resume, destroy and delay notifications, and hooks
 * for intents, animation, argument arrays and a complex multi-array event. Two factories return
 * AdBitmapSource objects: one from two ints and a Bitmap.Config, the other from a file path, a
 * float and a rotation.
 */
package com.obrenix.adengine.lk_interfaces;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface AdViewCallback {
    void onDestroy();
    void onResume();
    void onTouchDown(MotionEvent motionEvent, int i, int i2);
    void onReportStart(String str, int i, int i2, int i3, Map map);

    void onPause();

    void onTouchMove(MotionEvent motionEvent, int i, int i2);

    void onReportEnd(String str, int i, int i2, int i3, Map map);

    AdBitmapSource createBitmapSource(int i, int i2, Bitmap.Config config);

    AdBitmapSource createBitmapSourceFromFile(String str, float f, int rotation);

    void onShow();

    void onDelay(long j);

    void onIntent(Intent intent);

    void onTouchUp(MotionEvent motionEvent, int i, int i2);

    void onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onViewClick(View view, Map map);

    void onLink(String str);

    void onAnimate(String str, float f, boolean z, boolean z2);

    void onReport(String str, int i, int i2, int i3, Map map);

    void onReportSimple(String str, int i, int i2, Map map);

    void onPlayEvent(String str, int i, String str2);

    void onPlayEventWithData(String str, int i, String str2, Map map);

    void onArgs(String str, String[] strArr);

    void onComplexEvent(String str, String[] strArr, String str2, String[] strArr2, String str3, String str4, String[] strArr3, String[] strArr4);
}
