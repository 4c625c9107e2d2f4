package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.screen.ScreenUtils;
import app.util.thread.ThreadManager;

/**
 * Keeps the signed-in person's profile (nickname and picture) that a relation query returned,
 * for the open id it belongs to.
 */
public class c {
    private static final c instance = new c();

    private String openId = "";
    private String nickName = "";
    private String picture = "";

    public static c a() {
        return instance;
    }

    public synchronized void a(String openId, String nickName, String pictureMiddle) {
        this.openId = openId == null ? "" : openId;
        this.nickName = nickName == null ? "" : nickName;
        this.picture = pictureMiddle == null ? "" : pictureMiddle;
    }

    /** The cached nickname when the cache belongs to this open id, else "". */
    public synchronized String a(String openId) {
        return openId != null && openId.equals(this.openId) ? this.nickName : "";
    }

    /** Shows the cached head picture in the view, fetched off the main thread. */
    public void a(final ImageView view) {
        final String url;
        synchronized (this) {
            url = this.picture;
        }
        if (view == null || url.isEmpty()) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.loadBitmap(url, new ScreenUtils.BitmapCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        });
    }

    public synchronized String b() {
        return this.nickName;
    }
}
