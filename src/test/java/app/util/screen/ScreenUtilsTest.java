package app.util.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    private static final String ICON =
            new File("src/main/res/mipmap-xhdpi/draw_video_ad_logo_icon.png").toURI().toString();

    @Test
    public void imageIsLoadedOffTheMainThreadAndSetOnIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        ScreenUtils.loadImage(view, ICON);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void blockingLoadAnswersThroughTheCallback() {
        final List<Object> results = new ArrayList<>();
        ScreenUtils.BitmapCallback callback = new ScreenUtils.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                results.add(bitmap);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        };
        ScreenUtils.loadBitmap(ICON, callback);
        ScreenUtils.loadBitmap(new File("no-such-icon.png").toURI().toString(), callback);
        ScreenUtils.loadBitmap("not a url", callback);
        assertTrue(results.get(0) instanceof Bitmap);
        assertEquals("failure", results.get(1));
        assertEquals("failure", results.get(2));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sizesComeFromTheDisplayInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, ScreenUtils.getScreenWidth(activity));
        assertEquals(metrics.heightPixels, ScreenUtils.getScreenHeight(activity));
        assertEquals(720, ScreenUtils.getScreenWidth(activity));
        assertEquals(21, ScreenUtils.dpToPx(activity, 10.4f));
        assertEquals(0, ScreenUtils.getNavigationBarHeightIfPresent(activity));
    }
}
