package com.media.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.adengine.lk_sdkwrapper.AdViewManager;
import com.render.TemplateFiles;
import com.wrapper_oaction.ZkViewSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchGuardViewTest {
    @Test
    public void touchesOnTheJumpViewPassThroughAndTheFirstLayoutIsReported() throws Exception {
        File dir = TemplateFiles.write("<Image name='jump' src='j.png' x='10' y='10'/><Touch name='guard' w='400' h='300' viewlistener='1'/>");
        TemplateFiles.png(dir, "j.png", TemplateFiles.solid(20, 20, Color.BLUE));
        List<String> ready = new ArrayList<>();
        ZkViewSDK.ViewListener listener = TemplateFiles.recorder(ZkViewSDK.ViewListener.class, ready, 1, "onViewReady");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity);
        activity.setContentView(manager.loadView(dir.getPath(), 400, 300, true, null, listener, 0, null, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[{name=guard, type=onGlobalLayout}]", ready.toString());
        ViewGroup ad = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TouchGuardView guard = (TouchGuardView) ((Layout) ad.getChildAt(0)).getChildAt(1);
        View below = new View(activity);
        below.setClickable(true);
        guard.addView(below, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0)));
        assertFalse(guard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 15, 0)));
    }
}
