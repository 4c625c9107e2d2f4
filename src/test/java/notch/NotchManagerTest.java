package notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;

import app.netinfo.RomDetector;
import app.sdk.core.common.util.device.notch.vendor.AndroidPNotch;
import app.sdk.core.common.util.device.notch.vendor.FlymeNotch;
import app.sdk.core.common.util.device.notch.vendor.HuaweiNotch;
import app.sdk.core.common.util.device.notch.vendor.OppoNotch;
import app.sdk.core.common.util.device.notch.vendor.UnknownVendorNotch;
import app.sdk.core.common.util.device.notch.vendor.VivoNotch;
import app.util.screen.ScreenUtils;

import com.tencent.ysdk.shell.framework.d;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotchManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshCaches() {
        ReflectionHelpers.setStaticField(RomDetector.class, "cachedRom", null);
        ((Map) ReflectionHelpers.getStaticField(NotchManager.class, "providerCache")).clear();
    }

    @Test
    public void huaweiDeviceGetsItsNotchCenteredOnTheTopEdge() {
        ShadowBuild.setManufacturer("HUAWEI");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().init(activity);

        NotchProvider provider = NotchManager.getProvider();
        NotchInfo info = provider.getNotchInfo(activity);

        assertTrue(provider instanceof HuaweiNotch);
        assertSame(provider, NotchManager.getProvider());
        assertTrue(info.hasNotch());
        int left = (ScreenUtils.getScreenWidth(activity) - 200) / 2;
        assertEquals(new Rect(left, 0, left + 200, 80), info.getRect());
    }

    @Test
    public void inLandscapeTheVendorNotchSitsOnTheLeftEdge() {
        RuntimeEnvironment.setQualifiers("+land");
        NotchInfo huawei = new HuaweiNotch().getNotchInfo(app);
        int top = (ScreenUtils.getScreenHeight(app) - 200) / 2;
        assertEquals(new Rect(0, top, 80, top + 200), huawei.getRect());

        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:702,80");
        assertEquals(new Rect(0, 378, 80, 702), new OppoNotch().getNotchInfo(app).getRect());
    }

    @Test
    public void oppoReadsThePortraitNotchFromItsProperty() {
        RuntimeEnvironment.setQualifiers("port");
        OppoNotch withoutFeature = new OppoNotch();
        assertFalse(withoutFeature.getNotchInfo(app).hasNotch());

        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "");
        assertFalse(new OppoNotch().getNotchInfo(app).hasNotch());

        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:702,80");
        NotchInfo info = new OppoNotch().getNotchInfo(app);
        assertTrue(info.hasNotch());
        assertEquals(new Rect(378, 0, 702, 80), info.getRect());
    }

    @Test
    public void vendorsWhoseNotchApiIsAbsentReportNoNotch() {
        assertFalse(new VivoNotch().getNotchInfo(app).hasNotch());
        assertFalse(new FlymeNotch().getNotchInfo(app).hasNotch());

        ShadowBuild.setManufacturer("robolectric");
        ShadowBuild.setBrand("robolectric");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotchProvider provider = NotchManager.getProvider();
        assertTrue(provider instanceof UnknownVendorNotch);
        assertFalse(provider.getNotchInfo(activity).hasNotch());
    }

    @Test
    public void fullScreenProviderTreatsEveryLaidOutActivityAsNotched() {
        NotchProvider provider = NotchManager.getAndroidPProvider();
        assertTrue(provider instanceof AndroidPNotch);
        assertFalse(provider.getNotchInfo(app).hasNotch());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(provider.getNotchInfo(activity).hasNotch());
    }
}
