package com.ads.sdk.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

import java.util.Map;

/**
 * What the script view asks of its native host: events to report, resources, bitmaps, sounds,
 * vibration and intents.
 */
public interface NativeBridge {
    void onHide();

    void onWake();

    void onTouchUp(MotionEvent event, int offsetX, int offsetY);

    void onTouchDown(MotionEvent event, int offsetX, int offsetY);

    void onTouchMove(MotionEvent event, int offsetX, int offsetY);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onViewReady(View view, Map props);

    void onTrack(String managerName, int state, int timePlayed, int type, Map props);

    void onLinkTrack(String linkState, int browserState, int type, int clickType, Map props);

    void onEventExtended(String state, int type, int a, int b, Map props);

    void onEvent(String eventName, int state, int value, Map props);

    void onMessage(String string, int code, String message);

    void loadResources(String listenerId, String[] paths);

    void loadAllResources(String baseUrl, String[] urls, String unzipurl, String[] inpaths, String savedPath, String listenerId, String[] paths, String[] cachePaths);

    AdBitmapSource createBitmap(int width, int height, Bitmap.Config config);

    void onStart();

    void vibrate(long duration);

    AdBitmapSource getBitmap(String url, float bgRatio, int screenPosition);

    void openIntent(Intent intent);

    void scheduleLoad();

    void loadSound(String url);

    void playSound(String url, float volume, boolean loop, boolean override);
}
