package app.floaticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.bubble.animation.IconPrefs;
import app.icon.close.IconCloseDialog;
import app.login.platform.SignInSdk;
import app.msgbox.MsgBoxManagerTest;
import app.resource.ResourceUtils;
import app.util.ConfigStore;
import app.sdk.UserApi;
import app.ui.bubble.BubbleView;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

import org.joor.Reflect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import floatmenu.view.FloatMenuConfig;
import floatmenu.view.FloatMenuView;
import floatmenu.view.MenuItem;
import floatmenu.view.FloatMoveToRemoveView;
import sdk.module.icon.IconManager;

@RunWith(RobolectricTestRunner.class)
public class IconWindowManagerTest {
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        game = SignedInGame.start("icon-device-1");
    }

    @After
    public void tearDown() {
        IconManager.getInstance().hideIcon();
        idle(100);
        LocalBackend.stop();
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private <T extends View> T window(Class<T> type) {
        for (View v : windows()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** Loads the icon as the game does and waits for the ball (its bubble's window) to be on screen. */
    private BubbleView showBall() throws InterruptedException {
        IconManager.getInstance().loadIcon();
        SignInSdk.await("the ball is not on screen", () -> window(BubbleView.class) != null);
        BubbleView icon = window(BubbleView.class);
        idle(1000);
        return icon;
    }

    /** Shows a message with this text in the ball's bubble, as the game does. */
    private static void showBubble(String text) {
        MsgItem msg = new MsgItem();
        msg.setMsgAction(new MsgItem.MsgAction());
        msg.getMsgAction().setText(text);
        IconManager.getInstance().showIconBubble(msg);
    }

    /** A touch at (x, y) on the screen that lands on the window at (10, 10). */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setLocation(10, 10);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loadIconShowsTheBallHalfPastTheLeftEdge() throws Exception {
        BubbleView icon = showBall();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(3, FloatMenuConfig.getInstance().getMenuItems().size());
        assertEquals("YSDK_2", IconManager.getInstance().getIconVersion());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(-icon.getMeasuredWidth() / 2, lp.x);
        assertEquals((int) (92 * game.getResources().getDisplayMetrics().density + 0.5f), lp.y);
    }

    @Test
    public void hideIconRemovesTheBall() throws Exception {
        BubbleView icon = showBall();
        IconManager.getInstance().hideIcon();
        idle(100);
        assertNull(window(BubbleView.class));
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void aDragSnapsTheBallHalfPastTheNearestEdgeAndSavesIt() throws Exception {
        BubbleView icon = showBall();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        touch(icon, MotionEvent.ACTION_DOWN, 0, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 150);
        touch(icon, MotionEvent.ACTION_UP, 250, 150);
        idle(1000);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width - icon.getMeasuredWidth() / 2, lp.x);
        assertEquals((int) (92 * game.getResources().getDisplayMetrics().density + 0.5f) + 50, lp.y);
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        assertEquals(lp.x, IconPrefs.getIconX(openId));
        assertEquals(lp.y, IconPrefs.getIconY(openId));
    }

    /** Drags the ball onto the remove area and lets go. */
    private void dropOnRemoveArea(BubbleView icon) {
        touch(icon, MotionEvent.ACTION_DOWN, 0, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 100, 200);
        idle(100);
        FloatMoveToRemoveView remove = window(FloatMoveToRemoveView.class);
        assertNotNull("no remove area while dragging", remove);
        Rect target = remove.getBoundsOnScreen();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        float x = 100 + target.left - lp.x;
        float y = 200 + target.top - lp.y;
        touch(icon, MotionEvent.ACTION_MOVE, x, y);
        idle(100);
        touch(icon, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    @Test
    public void droppingOnTheRemoveAreaAsksAndCloseHidesTheBall() throws Exception {
        BubbleView icon = showBall();
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        IconPrefs.setCloseCount(openId, 0);
        dropOnRemoveArea(icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no close dialog", dialog);
        assertEquals(View.GONE, dialog.findViewById(ResourceUtils.getId("com_tencent_ysdk_ll_close_floating_ball_not_tips")).getVisibility());
        dialog.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_confirm_close")).performClick();
        idle(500);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(1, IconPrefs.getCloseCount(openId));
    }

    @Test
    public void stillUseAfterThreeClosesKeepsTheBallAndRemembersNoMoreTips() throws Exception {
        BubbleView icon = showBall();
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        IconPrefs.setCloseCount(openId, 3);
        IconPrefs.setCloseNoMoreTips(openId, 0);
        dropOnRemoveArea(icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View noTips = dialog.findViewById(ResourceUtils.getId("com_tencent_ysdk_ll_close_floating_ball_not_tips"));
        assertEquals(View.VISIBLE, noTips.getVisibility());
        noTips.performClick();
        dialog.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_cancel_close")).performClick();
        idle(500);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(3, IconPrefs.getCloseCount(openId));
        assertFalse(IconCloseDialog.shouldShowIconClose());
    }

    /** A tap on the ball, which opens the menu. */
    private FloatMenuView openMenu(BubbleView icon) {
        touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
        touch(icon, MotionEvent.ACTION_UP, 10, 100);
        idle(1000);
        FloatMenuView menu = window(FloatMenuView.class);
        assertNotNull("the menu did not open", menu);
        return menu;
    }

    @Test
    public void aTapOpensTheMenuATabLoadsItsPageAndCloseLeavesTheBall() throws Exception {
        FloatMenuView menu = openMenu(showBall());
        ViewGroup tabs = menu.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        assertEquals(3, tabs.getChildCount());
        MenuItem news = (MenuItem) FloatMenuConfig.getInstance().getMenuItems().get(1);
        MenuItem service = (MenuItem) FloatMenuConfig.getInstance().getMenuItems().get(2);
        assertTrue(IconRedPoint.checkNeedShow(news.getId(), news.getLastTimestamp()));
        tabs.getChildAt(1).performClick();
        idle(100);
        // The tab's red point is cleared; the others keep theirs, so the ball keeps its dots.
        assertFalse(IconRedPoint.checkNeedShow(news.getId(), news.getLastTimestamp()));
        assertTrue(IconRedPoint.checkNeedShow(service.getId(), service.getLastTimestamp()));
        assertTrue(FloatMenuConfig.getInstance().hasActiveItem());
        FloatWindowWebView web = menu.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_web_browser_view"));
        String url = shadowOf(web.b()).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/news?") && url.contains("uniq_id=news") && url.contains("scene=20180701"));

        // The close image takes the menu away and leaves the ball on screen.
        menu.findViewById(ResourceUtils.getId("com_tencent_ysdk_floating_window_close")).performClick();
        idle(500);
        assertNull(window(FloatMenuView.class));
        assertNotNull(window(BubbleView.class));
    }

    @Test
    public void hidingTheBallBeforeAPreloadingMenuIsIdleDoesNotCrash() throws Exception {
        BubbleView icon = showBall();
        Reflect.on(FloatMenuConfig.getInstance()).set("preload", true);
        touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
        touch(icon, MotionEvent.ACTION_UP, 10, 100);
        IconManager.getInstance().hideIcon();
        idle(1000);
        assertNull(window(FloatMenuView.class));
    }

    @Test
    public void aMessageShowsBesideTheBallWithItsTextAndFoldsBack() throws Exception {
        BubbleView icon = showBall();
        showBubble("A gift waits");
        idle(1000);
        TextView text = MsgBoxManagerTest.find(icon, TextView.class, "A gift waits");
        assertNotNull("no message beside the ball", text);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        float density = game.getResources().getDisplayMetrics().density;
        assertEquals((int) (139 * density + 0.5f), lp.width);
        assertTrue(text.getLeft() >= icon.getChildAt(0).getRight() && text.getWidth() > 0);
        idle(3000);
        assertEquals("", text.getText().toString());
        assertEquals((int) (44 * density + 0.5f), lp.width);
    }

    @Test
    public void hidingTheBallWhileItsBubbleRunsStopsTheBubble() throws Exception {
        for (long runFor : new long[] {200, 2500}) {
            showBall();
            showBubble("Bubble " + runFor);
            idle(runFor);
            IconManager.getInstance().hideIcon();
            idle(4000);
            assertNull(window(BubbleView.class));
        }
        BubbleView icon = showBall();
        showBubble("Back again");
        idle(1000);
        assertNotNull(MsgBoxManagerTest.find(icon, TextView.class, "Back again"));
    }

    @Test
    public void aLeftSwipeOnTheMenusHeaderHidesItAndBringsTheBallBack() throws Exception {
        FloatMenuView menu = openMenu(showBall());
        View header = menu.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_sidebar"));
        int[] at = new int[2];
        header.getLocationInWindow(at);
        float x = at[0] + header.getWidth() / 2f;
        float y = at[1] + 4;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 16, action, x - i * 40, y, 0);
            menu.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(1000);
        assertNull(window(FloatMenuView.class));
        assertNotNull(window(BubbleView.class));
    }

    @Test
    public void theBallAndTheMenuTabsShowTheirPictures() throws Exception {
        BubbleView icon = showBall();
        ViewGroup tabs = openMenu(icon).findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        SignInSdk.await("the pictures did not load", () -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (((ImageView) tabs.getChildAt(i).findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_item_icon"))).getDrawable() == null) {
                    return false;
                }
            }
            return ((ImageView) icon.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon"))).getDrawable() != null;
        });
    }

    private static boolean anyRedDot(View icon) {
        for (String side : new String[] {"l", "r", "u", "d"}) {
            if (icon.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon_red" + side)).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBallShowsRedDotsUntilEveryItemsRedPointIsSeen() throws Exception {
        BubbleView icon = showBall();
        assertTrue(anyRedDot(icon));
        for (Object item : FloatMenuConfig.getInstance().getMenuItems()) {
            IconRedPoint.updateState(((MenuItem) item).getId(), ((MenuItem) item).getLastTimestamp());
        }
        assertFalse(anyRedDot(icon));
        // The seen points are kept per user in ConfigStore, which outlives the test: drop them.
        for (Object item : FloatMenuConfig.getInstance().getMenuItems()) {
            ConfigStore.remove(UserApi.getInstance().getLoginRecord().open_id + ((MenuItem) item).getId());
        }
    }
}
