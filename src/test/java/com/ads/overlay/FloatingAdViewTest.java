package com.ads.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.render.TemplateFiles;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingAdViewTest {
    @Test
    public void showAddsTheViewWhereItsPageSays() throws Exception {
        File dir = Files.createTempDirectory("page").toFile();
        TemplateFiles.write(new File(dir, "floating"),
                "<Var name='ad_x'><VariableAnimation><Item time='0' value='30'/></VariableAnimation></Var>"
                + "<Var name='ad_y'><VariableAnimation><Item time='0' value='#offset*2'/></VariableAnimation></Var>");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        FloatingAdView floating = new FloatingAdView(RuntimeEnvironment.getApplication(), parent, dir.getPath());
        floating.controller.getViewManager().callJs("offset", "20");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floating.getParent());

        floating.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(parent, floating.getParent());
        assertEquals(30f, floating.getTranslationX(), 0f);
        assertEquals(40f, floating.getTranslationY(), 0f);
    }
}
