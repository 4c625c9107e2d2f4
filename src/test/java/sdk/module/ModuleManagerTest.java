package sdk.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huix.game.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.module.h5game.H5GameModule;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Test
    public void startBuildsTheBuiltInsLoadsOthersOnDemandAndRefusesConfiguredOnes() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        ModuleManager modules = ModuleManager.getInstance();
        for (String key : new String[] {"stat", "msgBox", "user_guest", "user"}) {
            assertNotNull(key, modules.getModule(key));
        }
        assertTrue(modules.getModule("h5game") instanceof H5GameModule);
        // The example's manifest sets QQ_APPID, WX_APPID and OFFER_ID, which the registry reads
        // as "refuse user_qq, user_wx and pay".
        assertNull(modules.getModule("user_qq"));
        assertNull(modules.getModule("user_wx"));
        assertNull(modules.getModule("pay"));
    }
}
