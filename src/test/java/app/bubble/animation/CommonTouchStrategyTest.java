package app.bubble.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.util.screen.ScreenUtils;

import com.tencent.ysdk.shell.framework.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTouchStrategyTest {
    private final List<String> events = new ArrayList<>();
    private TouchStrategy strategy;
    private View ball;
    private WindowManager.LayoutParams lp;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().init(activity);
        strategy = TouchStrategyFactory.create(d.k(), new TouchStrategy.TouchListener() {
            @Override public void onDown() { events.add("down"); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onMove(int x, int y) { events.add("move " + x + "," + y); }
            @Override public void onSnap(int x, int y, int corner) { events.add("snap " + x + "," + y + " " + corner); }
            @Override public void onClick(View v) { events.add("click"); }
        });
        ball = new View(activity);
        ball.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        lp = new WindowManager.LayoutParams();
        strategy.setLayoutParams(lp);
        strategy.setNotchSupported(false);
    }

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        strategy.onTouch(ball, e);
        e.recycle();
    }

    @Test
    public void aShakyTapIsAClickAndASecondPressWithinASecondIsDropped() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 60, 58);
        touch(MotionEvent.ACTION_UP, 60, 58);
        assertEquals(List.of("down", "click"), events);

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(2, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals("down", events.get(2));
    }

    @Test
    public void aDragPastTheRightSideSnapsRightWithItsHeightKeptOnScreen() {
        int height = ScreenUtils.getScreenHeight(d.k().b());
        int width = ScreenUtils.getScreenWidth(d.k().b());
        lp.x = 10;
        lp.y = 100;
        touch(MotionEvent.ACTION_DOWN, 10, 100);
        touch(MotionEvent.ACTION_MOVE, width - 50, height + 500);
        assertTrue(events.get(1).startsWith("move "));
        lp.x += width - 60;
        lp.y += height + 400;
        touch(MotionEvent.ACTION_UP, width - 50, height + 500);
        assertEquals("snap " + (width - 50) + "," + (height - 40) + " 1", events.get(2));
    }
}
