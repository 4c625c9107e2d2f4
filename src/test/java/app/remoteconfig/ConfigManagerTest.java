package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ConfigRoutes;
import backend.LocalBackend;

import com.huix.game.ExampleActivity;
import com.tencent.ysdk.shell.framework.g.a_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    @Test
    public void theStartFetchesTheAppsConfigAndHandsPluginRulesToTheirHandler() throws Exception {
        LocalBackend.start();
        // The example's manifest names the app 1000000001; a later rule wins over an earlier one.
        ConfigRoutes.setConfig("1000000001", new JSONObject()
                .put("CONF_TEST_VALUE", "plain")
                .put("plugin_rules", new JSONArray()
                        .put(new JSONObject().put("CONF_TEST_RULE", "first").put("CONF_TEST_KEPT", "7"))
                        .put(new JSONObject().put("CONF_TEST_RULE", "second"))));
        Robolectric.buildActivity(ExampleActivity.class).setup();
        for (int i = 0; i < 500 && a_2.a("CONF_TEST_RULE", "").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("second", a_2.a("CONF_TEST_RULE", ""));
        assertEquals(7, a_2.a("CONF_TEST_KEPT", 0));
        assertEquals("plain", a_2.a("CONF_TEST_VALUE", ""));
    }

    @Test
    public void onlyArraysUnderAKnownKeyReachAHandler() throws Exception {
        new ConfigResolver().resolveConfig(new JSONObject()
                .put("other_rules", new JSONArray().put(new JSONObject().put("CONF_DISPATCH_OTHER", "1")))
                .put("plugin_rules", new JSONObject().put("CONF_DISPATCH_OBJECT", "1")));
        assertEquals("none", a_2.a("CONF_DISPATCH_OTHER", "none"));
        assertEquals("none", a_2.a("CONF_DISPATCH_OBJECT", "none"));
        new ConfigResolver().resolveConfig(new JSONObject()
                .put("plugin_rules", new JSONArray().put("not a rule").put(new JSONObject().put("CONF_DISPATCH_OK", "1"))));
        assertEquals(true, a_2.a("CONF_DISPATCH_OK", false));
    }
}
