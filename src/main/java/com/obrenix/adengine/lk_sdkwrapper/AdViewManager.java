/*
 * Creates, tracks and controls ad views for the Context stored by setContext. loadView builds and
 * sets up a view on the calling thread. loadViewAsync returns an AdAsyncView at once and defers
 * setup, registration and optional resume to the main looper. Loaded views are registered in a map
 * under their getKey(). destroyView, pauseView and resumeView hold the manager lock, while
 * updateView, setViewMute and setViewVisible do not. All six ignore null views and views that are
 * not AdViewBase, and catch any Throwable and print its stack trace.
 */
package com.obrenix.adengine.lk_sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.wrapper_oaction.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdViewManager {
    private Context context;
    /**
     * A later view with the same key replaces the earlier entry. Only destroyView removes entries.
     */
    protected HashMap<String, AdViewBase> views = new HashMap<>();


    public void destroyView(View view) {
        synchronized (this) {
            try {
                if (view != null) {
                    if (view instanceof AdViewBase) {
                        AdViewBase adViewBase = (AdViewBase) view;
                        // destroy runs before the map removal, so a view whose destroy throws
                        // stays registered, because the catch skips the removal.
                        adViewBase.destroy();
                        if (this.views != null && this.views.containsKey(adViewBase.getKey())) {
                            this.views.remove(adViewBase.getKey());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The returned view has not been set up or registered yet. Callers hold it before the posted
     * runnable runs.
     */
    public View loadViewAsync(String path, final int i, final int i2, final boolean autoResume, HashMap<ZkViewSDK.KEY, Object> hashMap, ZkViewSDK.ViewListener listener, int i3, Map map, int i4) {
        if (this.context == null) {
            return null;
        }
        final AdViewBase adViewBase = new AdAsyncView(this.context, i4, path, hashMap, i3, map, listener);
        // post always queues, so the setup runs on a later main-loop pass even when this is called
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adViewBase != null) {
                        // The context is checked again here, so a setContext(null) made before the
                        // runnable runs skips setup and registration entirely.
                        if (AdViewManager.this.context != null) {
                            adViewBase.setup(i, i2);
                            if (AdViewManager.this.views != null) {
                                AdViewManager.this.views.put(adViewBase.getKey(), adViewBase);
                            }
                            if (autoResume) {
                                adViewBase.resume();
                            }
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
        return adViewBase;
    }

    public void pauseView(View view) {
        synchronized (this) {
            try {
                if (view != null) {
                    if (view instanceof AdViewBase) {
                        AdViewBase adViewBase = (AdViewBase) view;
                        adViewBase.pause();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the caller's thread without the manager lock. Setup, registration and optional
     * resume all finish before the view is returned.
     */
    public View loadView(String path, int i, int i2, boolean autoResume, HashMap<ZkViewSDK.KEY, Object> hashMap, ZkViewSDK.ViewListener listener, int i3, Map map, int i4) {
        AdViewBase adViewBase = null;
        if (this.context == null) {
            return null;
        }
        // Only whether the marker file exists matters, not its content. For path "/x", the check
        // looks for "/x/native_match_w".
        if (new File(path + "/native_match_w").exists()) {
            adViewBase = createNativeView(path, hashMap, listener, i3, map, i4);
        } else {
            adViewBase = new AdViewBase(this.context, i4, path, hashMap, i3, map, listener);

        }
        adViewBase.setup(i, i2);
        if (this.views != null) {
            this.views.put(adViewBase.getKey(), adViewBase);
        }
        if (autoResume) {
            adViewBase.resume();
        }
        return adViewBase;
    }

    /**
     * Public factory for the marker-file case, using whatever Context setContext last stored.
     */
    public AdViewBase createNativeView(String path, HashMap<ZkViewSDK.KEY, Object> hashMap, ZkViewSDK.ViewListener listener, int i, Map map, int i2) {
        return new AdLegacyView(this.context, i2, path, hashMap, i, map, listener);
    }

    /**
     * A null context makes both load methods return null, and it also cancels async setups still
     * queued.
     */
    public void setContext(Context context) {
        synchronized (this) {
            this.context = context;
        }
    }

    public void resumeView(View view) {
        synchronized (this) {
            try {
                if (view != null) {
                    if (view instanceof AdViewBase) {
                        AdViewBase adViewBase = (AdViewBase) view;
                        adViewBase.resume();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void updateView(View view, HashMap<ZkViewSDK.KEY, Object> hashMap) {
        try {
            if (view != null) {
                if (view instanceof AdViewBase) {
                    AdViewBase adViewBase = (AdViewBase) view;
                    adViewBase.update(hashMap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The mute flag goes to setVideoMute without taking the manager lock.
     */
    public void setViewMute(View view, boolean mute) {
        try {
            if (view != null) {
                if (view instanceof AdViewBase) {
                    AdViewBase adViewBase = (AdViewBase) view;
                    adViewBase.setVideoMute(mute);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setViewVisible(View view, boolean z) {
        try {
            if (view != null) {
                if (view instanceof AdViewBase) {
                    AdViewBase adViewBase = (AdViewBase) view;
                    adViewBase.setVisible(z);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
