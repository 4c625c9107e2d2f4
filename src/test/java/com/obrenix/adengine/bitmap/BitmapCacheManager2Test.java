package com.obrenix.adengine.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.render.TemplateFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheManager2Test {
    private final BitmapCacheManager2 manager = new BitmapCacheManager2();

    private String image() throws Exception {
        File dir = Files.createTempDirectory("bmp").toFile();
        return TemplateFiles.png(dir, "a.png", TemplateFiles.solid(7, 5, Color.RED)).getPath();
    }

    @Test
    public void loadModes() throws Exception {
        String path = image();
        assertNull(manager.loadBitmap(path, 1f, 0));
        assertEquals(-1, manager.getWidth(path, 1f));

        assertNull(manager.loadBitmap(path, 2f, 1));
        assertEquals(14, manager.getWidth(path, 2f));
        assertEquals(10, manager.getHeight(path, 2f));

        Bitmap now = manager.loadBitmap(path, 2f, 4);
        assertEquals(14, now.getWidth());
        assertEquals(10, now.getHeight());

        List<Boolean> loaded = new ArrayList<>();
        BitmapListener listener = (key, scale, ok) -> loaded.add(ok);
        manager.addListener(path, 1f, listener);
        manager.loadBitmap(path, 1f, 3);
        assertEquals("[]", loaded.toString());
        TemplateFiles.settle(() -> !loaded.isEmpty());
        assertEquals("[true]", loaded.toString());
        assertEquals(7, manager.loadBitmap(path, 1f, 0).getWidth());
    }

    @Test
    public void handlesAndBuffersReportWidthAndHeight() throws Exception {
        String path = image();
        BitmapHandle handle = manager.loadHandle(path, 1f, 4);
        assertSame(handle, manager.loadHandle(path, 1f, 4));
        assertEquals(7, handle.getImageWidth());
        assertEquals(5, handle.getImageHeight());
        assertNotNull(handle.getBitmap());

        LazyBitmap buffer = manager.obtainBuffer(7, 5, Bitmap.Config.ARGB_8888);
        assertEquals(7, buffer.getImageWidth());
        assertEquals(5, buffer.getImageHeight());
        manager.recycleLoaded();
        assertNull(buffer.getBitmap());
    }
}
