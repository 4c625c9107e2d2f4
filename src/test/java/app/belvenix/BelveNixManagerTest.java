package app.belvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.sdk.UserApi;

import backend.LocalBackend;

import com.huix.game.SignedInGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void aFeatureAskedBeforeTheListLoadsOpensOnceItArrivesAndClearsItsRedPoint() throws Exception {
        BelveNixManager.getInstance().regOnStateChangeListener((tag, state) -> states.add(tag + "=" + state));
        assertEquals("YSDK_1", BelveNixManager.getInstance().getIconVersion());
        UserApi.getInstance().localLogin();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("from", "test");
        BelveNixManager.getInstance().performFeature("news", extras);

        Intent page = SignedInGame.awaitPage("the feature page was not opened");
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("/h5/news", page.getData().getPath());
        assertEquals("test", page.getData().getQueryParameter("from"));
        assertEquals("com.huix.game", page.getData().getQueryParameter("pkg"));
        assertTrue(states.toString(), states.contains("news=false"));
    }
}
