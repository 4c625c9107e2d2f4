package a.a.a.a.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import a.a.a.a.c.ui.debug.DebugConfigView;
import a.a.a.a.c.ui.debug.FloatIconView;
import app.cg.login.debug.CgDebugDialog;
import app.resource.ResourceUtils;
import app.sdk.UserApi;
import app.util.ConfigStore;

import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.huix.game.SignedInGame;
import com.tencent.ysdk.shell.framework.d;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DebugManagerTest {

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private static <T extends View> T onScreen(Context context, Class<T> type) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    @Test
    public void theCloudDebugDialogsButtonShowsTheBallThreeSecondsLaterItOpensThePanelWhichRemovesIt() throws Exception {
        ExampleActivity game = SignedInGame.start("debug-device-2");
        CgDebugDialog dialog = new CgDebugDialog(game, null);
        dialog.show();
        dialog.findViewById(ResourceUtils.getId("com_tencent_ysdk_open_debug_ball")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(onScreen(game, FloatIconView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        FloatIconView ball = onScreen(game, FloatIconView.class);
        assertNotNull("the debug ball is not on screen", ball);
        ball.performClick();
        DebugConfigView panel = onScreen(game, DebugConfigView.class);
        assertNotNull("the debug panel did not open", panel);
        panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_remove_icon")).performClick();
        assertNull(onScreen(game, FloatIconView.class));
    }

    @Test
    public void thePanelShowsTheDomainAndTheSignedInValuesAndSwitchesTheDomain() throws Exception {
        ExampleActivity game = SignedInGame.start("debug-device-1");
        DebugManager.getInstance().showDebugConfig();
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        DebugConfigView panel = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof DebugConfigView) {
                panel = (DebugConfigView) v;
            }
        }
        assertNotNull("the debug panel is not on screen", panel);
        TextView domain = panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_current_domain_text"));
        assertEquals(d.k().g(), domain.getText().toString());
        TextView info = panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_info_text"));
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        assertTrue(info.getText().toString(), info.getText().toString().contains("openid: " + openId + "\n"));

        panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_test_button")).performClick();
        assertEquals("https://ysdktest.qq.com", ConfigStore.get("key_debug_http_domain", null));
        panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_clear_button")).performClick();
        assertNull(ConfigStore.get("key_debug_http_domain", null));

        panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_copy_button")).performClick();
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(",openid: " + openId + ","));

        panel.findViewById(ResourceUtils.getId("com_tencent_ysdk_debug_config_close_button")).performClick();
        assertNull(panel.getParent());
    }
}
