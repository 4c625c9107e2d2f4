package com.ads.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.adengine.lk_sdkwrapper.AdViewManager;
import com.render.TemplateFiles;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularRevealTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

    /** An ad page with its close page, which posts anim_end once its clock passes 50 ms. */
    private CircularReveal.RevealOptions options(int mode) throws Exception {
        File dir = Files.createTempDirectory("page").toFile();
        TemplateFiles.write(new File(dir, "floating"), "");
        TemplateFiles.write(new File(dir, "close"),
                "<Var name='t'><VariableAnimation><Item time='0' value='0'/><Item time='50' value='1'/><Item time='1000' value='1'/></VariableAnimation></Var>"
                + "<Var name='done' expression='ge(#t,1)' threshold='1' thresholdtype='1'><Trigger message='anim_end'/></Var>");
        CircularReveal.RevealOptions o = new CircularReveal.RevealOptions();
        o.mode = mode;
        o.viewId = dir.getPath();
        o.spec = "0,0,100,0,200";
        return o;
    }

    @Test
    public void hideMovesTheViewOntoTheWindowThenDismissesIt() throws Exception {
        OverlayView view = new OverlayView(activity);
        activity.setContentView(view);
        CircularReveal.getInstance().applyReveal(view, activity, activity, options(CircularReveal.MODE_HIDE));
        assertSame(decor, view.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(view.getParent());
    }

    @Test
    public void showRevealsTheClosePageWhenItsAnimationEnds() throws Exception {
        CircularReveal.getInstance().applyReveal(null, activity, activity, options(CircularReveal.MODE_SHOW));
        View closePage = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(CloseableOverlay.class, closePage.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(View.VISIBLE, closePage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, closePage.getVisibility());
    }

    @Test
    public void anAdViewFromTheManagerShowsAndHidesWithTheReveal() throws Exception {
        String page = options(CircularReveal.MODE_SHOW).viewId;
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity);
        OverlayView view = (OverlayView) manager.loadView(page, 0, 0, true, null, null, 0, null, 0);
        activity.setContentView(view);
        view.reveal(activity, page, "0,0,100,0,200", CircularReveal.MODE_SHOW);
        View closePage = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(CloseableOverlay.class, closePage.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, closePage.getVisibility());

        view.reveal(activity, page, "0,0,100,0,200", CircularReveal.MODE_HIDE);
        assertSame(decor, view.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(view.getParent());
    }
}
