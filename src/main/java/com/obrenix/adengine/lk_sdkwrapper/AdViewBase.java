package com.obrenix.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.View;

import com.ads.overlay.AdController;
import com.ads.overlay.OverlayView;
import com.wrapper_oaction.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad view: shows the template under path through an AdController, whose events go to the
 * host's listener. The start properties become template variables.
 */
public class AdViewBase extends OverlayView {
    protected final String path;
    protected final int adMode;
    protected final ZkViewSDK.ViewListener listener;
    private final HashMap<ZkViewSDK.KEY, Object> startProps;
    protected AdController controller;
    private String key;

    public AdViewBase(Context context, int priority, String path, HashMap<ZkViewSDK.KEY, Object> startProps, int adMode, Map duration, ZkViewSDK.ViewListener listener) {
        super(context);
        this.path = path;
        this.startProps = startProps;
        this.adMode = adMode;
        this.listener = listener;
    }

    /** Builds the content at w x h (0 fills the parent) and names the view. */
    public void setup(int w, int h) {
        controller = new AdController(getContext(), adMode, w, h);
        View content = controller.createView(path, listener);
        if (content != null) {
            addView(content, new LayoutParams(w > 0 ? w : LayoutParams.MATCH_PARENT, h > 0 ? h : LayoutParams.MATCH_PARENT));
        }
        key = path + "@" + Integer.toHexString(System.identityHashCode(this));
        update(startProps);
    }

    public String getKey() {
        return key;
    }

    public void resume() {
        controller.resume();
    }

    public void pause() {
        controller.pause();
    }

    public void destroy() {
        controller.release();
        removeAllViews();
    }

    public void update(HashMap<ZkViewSDK.KEY, Object> props) {
        if (props != null) {
            for (Map.Entry<ZkViewSDK.KEY, Object> e : props.entrySet()) {
                controller.getViewManager().callJs(e.getKey().name, String.valueOf(e.getValue()));
            }
        }
    }

    public void setVideoMute(boolean mute) {
        controller.setMuted(mute);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
