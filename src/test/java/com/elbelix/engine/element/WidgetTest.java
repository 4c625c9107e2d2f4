package com.elbelix.engine.element;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.obrenix.adengine.lk_sdk.AdViewWrapper;
import com.render.TemplateFiles;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void pressSwapsTheImagesWhileTheVisibilityVariableShowsTheWidget() throws Exception {
        File dir = TemplateFiles.write("<Button name='b' x='0' y='0' w='100' h='100' visibility='#show'>"
                + "<Normal src='n.png'/><Pressed src='p.png'/></Button>");
        TemplateFiles.png(dir, "n.png", TemplateFiles.solid(10, 10, Color.GRAY));
        TemplateFiles.png(dir, "p.png", TemplateFiles.solid(10, 10, Color.DKGRAY));
        AdViewWrapper wrapper = new AdViewWrapper(RuntimeEnvironment.getApplication(),
                TemplateFiles.recorder(AdViewCallback.class, new ArrayList<>(), 0));
        ViewGroup root = (ViewGroup) wrapper.createView(dir.getPath(), null);
        View normal = root.getChildAt(0);
        View pressed = root.getChildAt(1);
        assertEquals(View.GONE, pressed.getVisibility());

        wrapper.setVariable("show", "0");
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, pressed.getVisibility());
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));

        wrapper.setVariable("show", "1");
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, pressed.getVisibility());
        assertEquals(View.GONE, normal.getVisibility());
    }
}
