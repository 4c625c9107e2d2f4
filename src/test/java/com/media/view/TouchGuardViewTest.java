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
import android.widget.TextView;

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
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> messages = new ArrayList<>();

    /** A button under a touch layer that leaves the "jump" image open and holds a text. */
    private ViewGroup guardedButton() throws Exception {
        File dir = TemplateFiles.write("<Button name='below' w='400' h='300'><Trigger event='click' message='below'/></Button>"
                + "<Image name='jump' src='j.png' x='10' y='10'/><Touch name='guard' w='400' h='300'><Text name='skip' text=\"'Skip'\"/></Touch>");
        TemplateFiles.png(dir, "j.png", TemplateFiles.solid(20, 20, Color.BLUE));
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity);
        View ad = manager.loadView(dir.getPath(), 400, 300, true, null, TemplateFiles.recorder(ZkViewSDK.ViewListener.class, messages, 0, "onMessage"), 0, null, 0);
        activity.setContentView(ad);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ad;
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOutsideJumpIsTakenByTheLayerAndOneInsideReachesTheButtonBelow() throws Exception {
        ViewGroup ad = guardedButton();
        tap(ad, 200, 200);
        assertEquals("[]", messages.toString());
        tap(ad, 15, 15);
        assertEquals("[below]", messages.toString());
    }

    @Test
    public void aTextInsideTheTouchLayerShows() throws Exception {
        TouchGuardView guard = (TouchGuardView) ((Layout) guardedButton().getChildAt(0)).getChildAt(1);
        TextView skip = (TextView) guard.getChildAt(0);
        assertEquals("Skip", skip.getText().toString());
        assertTrue(skip.isShown());
    }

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
