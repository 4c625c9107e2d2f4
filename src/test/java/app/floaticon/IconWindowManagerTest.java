package app.floaticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import app.bubble.animation.IconView;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import floatmenu.view.FloatMenuConfig;
import sdk.module.icon.IconManager;

@RunWith(RobolectricTestRunner.class)
public class IconWindowManagerTest {
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalBackend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "icon-device-1");
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 500 && game.loginResult == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no login result", game.loginResult);
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private IconView waitForIcon() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (View v : windows()) {
                if (v instanceof IconView) {
                    return (IconView) v;
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void loadIconShowsTheBallFromTheMenuAnswer() throws Exception {
        IconManager.getInstance().loadIcon();
        IconView icon = waitForIcon();
        assertNotNull("the ball is not on screen", icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(3, FloatMenuConfig.getInstance().getMenuItems().size());
        assertTrue(FloatMenuConfig.getInstance().isRedDotVisible());
    }
}
