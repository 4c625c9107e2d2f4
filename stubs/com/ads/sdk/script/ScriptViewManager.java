// Stand-in for the ad engine's script runtime (the script view manager that runs an ad page and
// calls its native bridge back). Here a page is a template that the project's own engine context
// shows through AdViewWrapper; script calls and numbers are the template's variables.
package com.ads.sdk.script;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.ads.sdk.bridge.AdEventListener;
import com.ads.sdk.bridge.NativeBridge;
import com.elbelix.engine.core.ViewContext;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;
import com.obrenix.adengine.lk_interfaces.AdTouchListener;
import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.obrenix.adengine.lk_sdk.AdViewWrapper;
import com.obrenix.adengine.lk_sdkwrapper.SdkHost;

import java.util.Map;

public class ScriptViewManager implements SdkHost {
    private final NativeBridge bridge;
    private final AdViewWrapper wrapper;
    private AdEventListener listener;

    public ScriptViewManager(Context context, NativeBridge bridge) {
        this.bridge = bridge;
        this.wrapper = new AdViewWrapper(context, new Host());
    }

    public void setMode(int mode) {
        wrapper.setMode(mode);
    }

    public View createView(String url, AdEventListener listener) {
        this.listener = listener;
        return wrapper.createView(url, new Events());
    }

    public void setMuted(boolean muted) {
        wrapper.setVariable("muted", muted ? "1" : "0");
    }

    /** A script call: the function's variable takes the argument. */
    public void callJs(String fn, String arg) {
        wrapper.setVariable(fn, arg);
    }

    public double getNumber(String name) {
        try {
            return Double.parseDouble(wrapper.getVariable(name));
        } catch (Exception e) {
            return 0;
        }
    }

    public void pause() {
        wrapper.stop();
    }

    public void resume() {
        wrapper.start();
        if (listener != null) {
            listener.onShow();
        }
    }

    public void release() {
        wrapper.stop();
    }

    @Override
    public ViewContext getSdkBridge() {
        return wrapper.engine;
    }

    /** The engine's host calls, handed to the native bridge. */
    private class Host implements AdViewCallback {
        public void onDestroy() { bridge.onHide(); }
        public void onResume() { bridge.onWake(); }
        public void onPause() { bridge.scheduleLoad(); }
        public void onShow() { bridge.onStart(); }
        public void onTouchDown(MotionEvent e, int x, int y) { bridge.onTouchDown(e, x, y); }
        public void onTouchMove(MotionEvent e, int x, int y) { bridge.onTouchMove(e, x, y); }
        public void onTouchUp(MotionEvent e, int x, int y) { bridge.onTouchUp(e, x, y); }
        public void onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { bridge.onFling(e1, e2, vx, vy); }
        public void onViewClick(View v, Map m) { bridge.onViewReady(v, m); }
        public void onReport(String s, int a, int b, int c, Map m) { bridge.onTrack(s, a, b, c, m); }
        public void onReportStart(String s, int a, int b, int c, Map m) { bridge.onLinkTrack(s, a, b, c, m); }
        public void onReportEnd(String s, int a, int b, int c, Map m) { bridge.onEventExtended(s, a, b, c, m); }
        public void onReportSimple(String s, int a, int b, Map m) { bridge.onEvent(s, a, b, m); }
        public void onPlayEvent(String s, int a, String t) { bridge.onMessage(s, a, t); }
        public void onPlayEventWithData(String s, int a, String t, Map m) { bridge.onMessage(s, a, t); }
        public void onArgs(String id, String[] paths) { bridge.loadResources(id, paths); }
        public void onComplexEvent(String a, String[] b, String c, String[] d, String e, String f, String[] g, String[] h) { bridge.loadAllResources(a, b, c, d, e, f, g, h); }
        public AdBitmapSource createBitmapSource(int w, int h, Bitmap.Config config) { return bridge.createBitmap(w, h, config); }
        public AdBitmapSource createBitmapSourceFromFile(String path, float scale, int mode) { return bridge.getBitmap(path, scale, mode); }
        public void onDelay(long ms) { bridge.vibrate(ms); }
        public void onIntent(Intent intent) { bridge.openIntent(intent); }
        public void onLink(String path) { bridge.loadSound(path); }
        public void onAnimate(String path, float volume, boolean loop, boolean keep) { bridge.playSound(path, volume, loop, keep); }
    }

    /** The view's own events, handed to the page's listener. */
    private class Events implements AdTouchListener {
        public void onTap() { }
        public void onLongPress() { }
        public void onTouchDown(MotionEvent e, int x, int y) { }
        public void onTouchMove(MotionEvent e, int x, int y) { if (listener != null) listener.onTouchMove(e, x, y); }
        public void onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { if (listener != null) listener.onFling(e1, e2, vx, vy); }
        public void onViewClick(View v, Map m) { if (listener != null) listener.onViewReady(v, m); }
        public void onLink(String url) { if (listener != null) listener.onUrl(url); }
        public void onReport(String s, int a, int b, int c, Map m) { if (listener != null) listener.onTrack(s, a, b, c, m); }
        public void onReportStart(String s, int a, int b, int c, Map m) { if (listener != null) listener.onLinkTrack(s, a, b, c, m); }
        public void onReportEnd(String s, int a, int b, int c, Map m) { if (listener != null) listener.onEventExtended(s, a, b, c, m); }
        public void onReportSimple(String s, int a, int b, Map m) { if (listener != null) listener.onEvent(s, a, b, m); }
        public void onPlayEvent(String s, int a, String t) { if (listener != null) listener.onMessage(s, a, t); }
        public void onPlayEventWithData(String s, int a, String t, Map m) { if (listener != null) listener.onMessage(s, a, t); }
    }
}
