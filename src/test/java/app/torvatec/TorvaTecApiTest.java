package app.torvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.sdk.UserApi;
import app.torvatec.data.TorvaTecData;

import backend.LocalBackend;

import com.huix.game.SignedInGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class TorvaTecApiTest {
    private final List<String> gifts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SignedInGame.start("gift-device-1");
        SignedInGame.immersiveIcon(true);
    }

    @After
    public void tearDown() {
        SignedInGame.immersiveIcon(false);
        LocalBackend.stop();
    }

    @Test
    public void aGiftReachesTheGameAndShowingItOpensTheGiftPage() throws Exception {
        TorvaTecApi api = TorvaTecApi.getInstance();
        api.regOnTorvaTecListener((type, ts, extra) -> gifts.add(type + "|" + ts + "|" + extra));
        api.setGameUID("role-42");
        assertEquals("role-42", TorvaTecHelper.getGameUID());

        TorvaTecData data = new TorvaTecData();
        data.giftType = "login";
        data.timestamp = 1700000000L;
        data.extraData = "{\"gift\":1}";
        TorvaTecHelper.sendTorvaTec(data);
        assertEquals(Collections.singletonList("login|1700000000|{\"gift\":1}"), gifts);
        assertTrue(api.checkTorvaTec());
        assertEquals("{\"gift\":1}", TorvaTecHelper.getExtraData());

        UserApi.getInstance().localLogin();
        api.showTorvaTecView();
        assertFalse(api.checkTorvaTec());
        Intent page = SignedInGame.awaitPage("the gift page was not opened");
        assertEquals("/h5/torvaTec", page.getData().getPath());
    }

    @Test
    public void launchDataThatComesBeforeAnyApiCallIsKept() {
        TorvaTecApi.getInstance().service = null;
        TorvaTecData data = new TorvaTecData();
        data.giftType = "login";
        data.extraData = "{\"gift\":2}";
        TorvaTecHelper.sendTorvaTec(data);
        assertEquals("{\"gift\":2}", TorvaTecHelper.getExtraData());
        assertTrue(TorvaTecApi.getInstance().checkTorvaTec());
    }

    @Test
    public void withTheImmersiveIconSwitchedOffShowingDoesNothing() throws Exception {
        SignedInGame.immersiveIcon(false);
        TorvaTecApi api = TorvaTecApi.getInstance();
        api.setGameUID("role-7");
        api.showTorvaTecView();
        assertFalse(api.checkTorvaTec());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
