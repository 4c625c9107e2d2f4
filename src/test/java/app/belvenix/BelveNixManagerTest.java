package app.belvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.sdk.UserApi;

import backend.LocalBackend;

import com.huix.game.SignedInGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BelveNixManagerTest {
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SignedInGame.start("bnx-device-1");
        SignedInGame.immersiveIcon(true);
    }

    @After
    public void tearDown() {
        SignedInGame.immersiveIcon(false);
        LocalBackend.stop();
    }

    private Intent waitForPage() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void aFeatureAskedBeforeTheListLoadsOpensOnceItArrivesAndClearsItsRedPoint() throws Exception {
        BelveNixManager.getInstance().regOnStateChangeListener((tag, state) -> states.add(tag + "=" + state));
        assertEquals("YSDK_1", BelveNixManager.getInstance().getIconVersion());
        UserApi.getInstance().localLogin();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("from", "test");
        BelveNixManager.getInstance().performFeature("news", extras);

        Intent page = waitForPage();
        assertNotNull("the feature page was not opened", page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("/h5/news", page.getData().getPath());
        assertEquals("test", page.getData().getQueryParameter("from"));
        assertEquals("com.huix.game", page.getData().getQueryParameter("pkg"));
        assertTrue(states.toString(), states.contains("news=false"));
    }
}
