package app.ui.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import app.iconview.IconViewUtils;
import app.util.screen.ScreenUtils;
import notch.NotchInfo;
import notch.NotchProvider;

import com.tencent.ysdk.shell.framework.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconViewInterceptorTest {

    private Activity activity;
    private View icon;
    private int width;
    private int height;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().init(activity);
        icon = new View(activity);
        icon.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        icon.layout(0, 0, 100, 100);
        width = ScreenUtils.getScreenWidth(activity);
        height = ScreenUtils.getScreenHeight(activity);
    }

    private AbstractIconViewInterceptor withNotch(final Rect notch, final boolean overlapAllowed) {
        return new AbstractIconViewInterceptor(d.k()) {
            @Override
            protected NotchProvider getNotchInfo() {
                return context -> new NotchInfo(notch);
            }

            @Override
            protected boolean isOverlapAllowed() {
                return overlapAllowed;
            }
        };
    }

    @Test
    public void fullScreenInterceptorKeepsTheIconOnScreen() {
        Point above = new Point(30, -40);
        assertTrue(new FullScreenIconViewInterceptor(d.k()).intercept(icon, above, true));
        assertEquals(new Point(30, 0), above);

        Point below = new Point(30, height + 50);
        new FullScreenIconViewInterceptor(d.k()).intercept(icon, below, false);
        assertEquals(height - 100, below.y);

        Point untouched = new Point(30, -40);
        assertFalse(new NotchIconViewInterceptor(d.k()).intercept(icon, untouched, false));
        assertEquals(new Point(30, -40), untouched);
    }

    @Test
    public void portraitIconStaysBelowTheNotchWhereItMeetsIt() {
        Rect notch = new Rect(100, 0, 200, 60);
        AbstractIconViewInterceptor strict = withNotch(notch, false);
        Point beside = new Point(width - 100, 10);
        strict.intercept(icon, beside, false);
        assertEquals(60, beside.y);
        assertEquals(new Rect(0, 0, width, height - 60), strict.getBounds());

        AbstractIconViewInterceptor fullScreen = withNotch(notch, true);
        Point clear = new Point(width - 100, 10);
        fullScreen.intercept(icon, clear, false);
        assertEquals(10, clear.y);
        Point under = new Point(150, 10);
        fullScreen.intercept(icon, under, false);
        assertEquals(60, under.y);
        Point trusted = new Point(width - 100, 10);
        fullScreen.intercept(icon, trusted, true);
        assertEquals(60, trusted.y);
    }

    @Test
    public void landscapeIconIsKeptBesideTheNotch() {
        RuntimeEnvironment.setQualifiers("+land");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().init(activity);
        width = ScreenUtils.getScreenWidth(activity);

        Rect leftNotch = new Rect(0, 100, 60, 200);
        Point left = new Point(10, 0);
        withNotch(leftNotch, false).intercept(icon, left, false);
        assertEquals(60, left.x);
        Point right = new Point(width, 0);
        withNotch(leftNotch, false).intercept(icon, right, false);
        assertEquals(width - 60 - 100, right.x);

        Point clearOfNotch = new Point(10, 250);
        withNotch(leftNotch, true).intercept(icon, clearOfNotch, false);
        assertEquals(10, clearOfNotch.x);
        Point level = new Point(10, 150);
        withNotch(leftNotch, true).intercept(icon, level, false);
        assertEquals(60, level.x);

        Rect rightNotch = new Rect(width - 60, 100, width, 200);
        Point intoNotch = new Point(width - 120, 150);
        withNotch(rightNotch, true).intercept(icon, intoNotch, false);
        assertEquals(width - 160, intoNotch.x);
        Point offLeft = new Point(-20, 250);
        withNotch(rightNotch, true).intercept(icon, offLeft, false);
        assertEquals(0, offLeft.x);
    }

    @Test
    public void iconDocksOnTheNearestEdge() {
        Rect screen = new Rect(0, 0, width, height);
        assertEquals(0, IconViewUtils.getDockSide(icon, 10, height / 2, screen));
        assertEquals(1, IconViewUtils.getDockSide(icon, width - 110, height / 2, screen));
        assertEquals(2, IconViewUtils.getDockSide(icon, width / 2 - 50, 5, screen));
        assertEquals(3, IconViewUtils.getDockSide(icon, width / 2 - 50, height - 105, screen));

        assertEquals(1, IconViewUtils.getDockSide(icon, width - 100, 200, null));
        assertEquals(3, IconViewUtils.getDockSide(icon, 120, height - 100, null));
        assertEquals(2, IconViewUtils.getDockSide(icon, 120, width / 2 - 1, null));
        assertEquals(0, IconViewUtils.getDockSide(icon, 50, height / 2, null));
    }
}
