package com.obrenix.adengine.lk_sdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ads.overlay.AdController;
import com.render.TemplateFiles;
import com.wrapper_oaction.ZkViewSDK;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {
    private final List<String> messages = new ArrayList<>();
    private final AdViewManager manager = new AdViewManager();

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private AdViewBase load(File dir) {
        manager.setContext(RuntimeEnvironment.getApplication());
        return (AdViewBase) manager.loadView(dir.getPath(), 400, 300, true, null, null, 0, null, 0);
    }

    @Test
    public void shippedTemplateCountsTapsAndPostsTheBonus() {
        manager.setContext(RuntimeEnvironment.getApplication());
        HashMap<ZkViewSDK.KEY, Object> props = new HashMap<>();
        props.put(new ZkViewSDK.KEY("taps"), 2);
        AdViewBase view = (AdViewBase) manager.loadView("ad_template", 400, 300, true, props, TemplateFiles.recorder(ZkViewSDK.ViewListener.class, messages, 0, "onMessage"), 0, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) view.controller.getViewManager().getSdkBridge().findView("title");
        assertEquals("Score 20", title.getText().toString());

        tap(view.getChildAt(0), 50, 50);
        assertEquals("Score 30", title.getText().toString());
        assertEquals("[bonus]", messages.toString());

        manager.destroyView(view);
        assertTrue(manager.views.isEmpty());
    }

    @Test
    public void theElementsAfterOneWithAnUnknownFunctionShow() throws Exception {
        File dir = TemplateFiles.write("<Text name='first' text=\"'one'\"/><Text name='bad' text='sqrt(#n)'/><Text name='last' text=\"'three'\"/>");
        AdViewBase view = load(dir);
        shadowOf(Looper.getMainLooper()).idle();
        TextView last = (TextView) view.controller.getViewManager().getSdkBridge().findView("last");
        assertEquals("three", last.getText().toString());
    }

    @Test
    public void setViewMuteSilencesTheViewsSounds() throws Exception {
        File dir = TemplateFiles.write("<Button name='tap' w='200' h='100'><Trigger event='click'><SoundCommand sound='ding.ogg'/></Trigger></Button>");
        AdViewBase view = load(dir);
        Field pool = AdController.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(view.controller));
        String ding = dir.getPath() + "/ding.ogg";
        tap(view.getChildAt(0), 50, 50);
        assertTrue(sounds.wasPathPlayed(ding));

        sounds.clearPlayed();
        manager.setViewMute(view, true);
        tap(view.getChildAt(0), 50, 50);
        assertFalse(sounds.wasPathPlayed(ding));
    }
}
