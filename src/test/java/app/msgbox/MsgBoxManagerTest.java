package app.msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ysdk.module.msgbox.MsgItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxManagerTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        LocalBackend.start();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    /** The view (or one inside it) of the given class whose text is the given text; null if none. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static BeaconEvent report(String code, String pushId) {
        for (BeaconEvent event : BeaconReport.getInstance().getEvents()) {
            if (event.code.equals(code) && pushId.equals(event.params.get("pushId"))) {
                return event;
            }
        }
        return null;
    }

    private static MsgItem item(String id, int type, String text) {
        MsgItem item = new MsgItem();
        item.setMessageId(id);
        item.setMessageType(type);
        item.setText(text);
        return item;
    }

    @Test
    public void popShowsAfterItsDelayAndIsReported() {
        MsgItem pop = item("show-1", 1, "Double gold tonight");
        pop.setTitle("Event");
        pop.setShowAfterSec(2);
        MsgBoxManager.getInstance().showMsgBoxObj(pop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(game.getWindow().getDecorView(), TextView.class, "Double gold tonight"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = game.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "Event"));
        assertNotNull(find(root, TextView.class, "Double gold tonight"));
        BeaconEvent shown = report("YSDK_MsgBox_POP", "show-1");
        assertNotNull(shown);
        assertEquals("YSDK_MSGBOX_1", shown.params.get("msg_version"));

        find(root, TextView.class, "关闭").performClick();
        assertNull(find(root, TextView.class, "Double gold tonight"));
    }

    @Test
    public void pushedJsonIsShownAfterItsDelay() {
        MsgBoxManager.getInstance().showMsgBoxObj(
                "{\"message_id\":\"push-1\",\"message_type\":3,\"text\":\"Server restarts at 5\",\"show_after_sec\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Server restarts at 5", ShadowToast.getTextOfLatestToast());
        assertNotNull(report("YSDK_MsgBox_SHOW_TOAST", "push-1"));
    }

    @Test
    public void eachTypeShowsItsOwnViewAndUnknownTypesNothing() {
        MsgItem tips = item("tips-1", 2, "Maintenance at 3");
        MsgItem page = item("h5-1", 4, "Event page");
        page.setH5Url("http://127.0.0.1/event");
        MsgItem unknown = item("odd-1", 7, "Never shown");
        for (MsgItem each : new MsgItem[] {tips, page, unknown}) {
            MsgBoxManager.getInstance().showMsgBoxObj(each);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = game.getWindow().getDecorView();
        assertNotNull(find(root, TextView.class, "Maintenance at 3"));
        assertNotNull(report("YSDK_MsgBox_SHOW_TIPS", "tips-1"));
        View pageText = find(root, TextView.class, "Event page");
        WebView web = find((View) pageText.getParent(), WebView.class, null);
        assertEquals("http://127.0.0.1/event", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/event", report("YSDK_MsgBox_SHOW_H5", "h5-1").params.get("loadH5"));
        assertNull(find(root, TextView.class, "Never shown"));
        assertNull(report("YSDK_MsgBox_POP", "odd-1"));
        assertFalse(ShadowToast.showedToast("Never shown"));
    }
}
