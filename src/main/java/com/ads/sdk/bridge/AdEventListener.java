package com.ads.sdk.bridge;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * Events of one script view, for the code that created it.
 */
public interface AdEventListener {
    void onTouchUp(MotionEvent event, int x, int y);

    void onTouchMove(MotionEvent event, int x, int y);

    void onUrl(String url);

    void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);

    void onEvent(String eventName, int state, int value, Map props);

    void onViewReady(View view, Map props);

    void onTrack(String managerName, int state, int timePlayed, int type, Map props);

    void onLinkTrack(String linkState, int browserState, int type, int clickType, Map props);

    void onEventExtended(String state, int type, int a, int b, Map props);

    void onDismiss();

    void onShow();

    void onMessage(String string, int code, String message);
}
