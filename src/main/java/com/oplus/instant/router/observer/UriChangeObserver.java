/*
 * Watches a single content URI and, on a change to exactly that URI, resolves its content through
 * UriResolver and passes the result with the stored params to the callback. It then unregisters
 * itself from the context's content resolver. All instances share one HandlerThread-backed
 * handler, created lazily under a lock and rebuilt if the thread has died.
 */
package com.oplus.instant.router.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;
import com.oplus.instant.router.util.UriResolver;

import java.util.Map;

public class UriChangeObserver extends ContentObserver {

    private Context context;
    private Map<String, Object> params;
    private Callback callback;
    private Uri uri;

    private static final Object handlerLock = new Object();
    private static HandlerThread handlerThread;
    private static Handler observerHandler;

    public UriChangeObserver(Context context,
            Map<String, Object> params, Callback callback, Uri uri) {
        super(obtainHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    /**
     * If getLooper returns null, it falls back to a Handler on the calling thread's looper.
     */
    protected static Handler obtainHandler() {
        synchronized (handlerLock) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                observerHandler = looper != null ? new Handler(looper) : new Handler();
            }
            return observerHandler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Without a stored uri nothing can ever match, so the observer only unregisters itself.
        if (uri != null) {
            onChange(selfChange, uri);
        } else if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (this.uri == null || !this.uri.equals(uri)) return;
        if (context != null) {
            if (callback != null) {
                callback.onResponse(params, UriResolver.resolve(context, uri));
            }
            // The observer unregisters even when callback is null, so each registration handles at
            // most one matching change.
            context.getContentResolver().unregisterContentObserver(this);
        }
    }
}
