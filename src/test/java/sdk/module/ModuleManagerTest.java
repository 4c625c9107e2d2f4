package sdk.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import app.login.platform.SignInSdk;
import app.sdk.UserApi;

import com.huix.game.ExampleActivity;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdk.module.h5game.H5GameModule;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @After
    public void tearDown() {
        SignInSdk.reset();
    }

    @Test
    public void startBuildsTheBuiltInsAndLoadsOthersOnDemand() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        ModuleManager modules = ModuleManager.getInstance();
        for (String key : new String[] {"stat", "msgBox", "user_guest", "user"}) {
            assertNotNull(key, modules.getModule(key));
        }
        assertTrue(modules.getModule("h5game") instanceof H5GameModule);
        // The example's manifest sets QQ_APPID, WX_APPID and OFFER_ID, which these modules need.
        for (String key : new String[] {"user_qq", "user_wx", "pay"}) {
            assertNotNull(key, modules.getModule(key));
        }
    }

    @Test
    public void aGameWithoutQqAppIdGetsTheRefusalNotACrash() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.remove("QQ_APPID");
        Robolectric.buildActivity(ExampleActivity.class).setup();
        UserApi.getInstance().login(ePlatform.QQ);
        assertNull(ModuleManager.getInstance().getModule("user_qq"));
        assertTrue(ShadowLog.getLogsForTag("YSDK_DOCTOR").stream()
                .anyMatch(log -> log.msg.equals("module user_qq not loaded")));
    }
}
