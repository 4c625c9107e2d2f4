package com.media.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ads.overlay.AdController;
import com.elbelix.engine.core.ViewContext;
import com.render.TemplateFiles;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberAndMaskDrawableTest {
    private ViewContext show(File dir) {
        AdController controller = new AdController(RuntimeEnvironment.getApplication(), 1, 400, 300);
        controller.createView(dir.getPath(), null);
        controller.resume();
        return controller.getViewManager().getSdkBridge();
    }

    @Test
    public void numberIsDrawnWithItsDigitImages() throws Exception {
        File dir = TemplateFiles.write("<Number name='n' src='d.png' number='#count'/>");
        for (int i = 0; i < 10; i++) {
            TemplateFiles.png(dir, "d_" + i + ".png", TemplateFiles.solid(10, 20, i == 2 ? Color.BLUE : Color.GREEN));
        }
        ViewContext ctx = show(dir);
        ctx.setVariable("count", "42");
        NumberDrawable number = (NumberDrawable) ctx.findView("n");
        assertEquals(20f, number.width.get(), 0f);
        assertEquals(20f, number.height.get(), 0f);

        Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        TemplateFiles.settle(() -> {
            number.draw(new Canvas(out));
            return out.getPixel(15, 10) != 0;
        });
        assertEquals(Color.GREEN, out.getPixel(5, 10));
        assertEquals(Color.BLUE, out.getPixel(15, 10));
    }

    @Test
    public void maskIsRenderedIntoABufferOfTheOwnersSize() throws Exception {
        File dir = TemplateFiles.write("<Image name='img' src='red.png'><Mask src='mask.png' xfermode='dst_in'/></Image>");
        TemplateFiles.png(dir, "red.png", TemplateFiles.solid(6, 4, Color.RED));
        TemplateFiles.png(dir, "mask.png", TemplateFiles.solid(2, 2, Color.BLACK));
        ViewContext ctx = show(dir);

        HostView image = (HostView) ctx.findView("img");
        image.draw(new Canvas(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888)));
        MaskDrawable mask = image.mask;
        assertEquals(6, mask.getMaskedBitmap().getWidth());
        assertEquals(4, mask.getMaskedBitmap().getHeight());
        assertEquals(2f, mask.width.get(), 0f);
    }
}
