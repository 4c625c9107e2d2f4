package com.media.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.ads.overlay.AdController;
import com.render.TemplateFiles;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ErrorLoggerTest {
    @Test
    public void videoPlaysItsLoopsThenFinishes() throws Exception {
        File dir = TemplateFiles.write("<Video name='v' src='clip.mp4' poster='poster.png' loop='2'/>");
        TemplateFiles.png(dir, "poster.png", TemplateFiles.solid(4, 4, Color.GRAY));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir.getPath() + "/clip.mp4"), new ShadowMediaPlayer.MediaInfo(100, 0));
        AdController controller = new AdController(RuntimeEnvironment.getApplication(), 1, 400, 300);
        controller.createView(dir.getPath(), null);
        ErrorLogger video = (ErrorLogger) controller.getViewManager().getSdkBridge().findView("v");

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.getCurMediaplay().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, video.getCurPlayCount());
        assertFalse(video.getCurMediaplay().isPlaying());
    }
}
