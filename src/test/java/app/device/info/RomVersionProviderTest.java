package app.device.info;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import app.netinfo.RomDetectorTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class RomVersionProviderTest {

    private String romVersion(String brand, String manufacturer) throws Exception {
        RomDetectorTest.rom(brand, manufacturer);
        JSONObject json = new JSONObject();
        new RomVersionProvider().collect(json);
        return json.optString("rom_version");
    }

    @Test
    public void romVersionComesFromEachVendorsProperties() throws Exception {
        ShadowSystemProperties.override("ro.build.version.opporom", "V11.1");
        assertEquals("coloros_V11.1_" + Build.DISPLAY, romVersion("OPPO", "OPPO"));

        ShadowSystemProperties.override("ro.vivo.os.build.display.id", "OriginOS");
        ShadowSystemProperties.override("ro.vivo.product.version", "PD2");
        assertEquals("OriginOS_PD2", romVersion("vivo", "vivo"));

        ShadowSystemProperties.override("ro.build.version.emui", "MagicUI_4.0");
        assertEquals("MagicUI_4.0_" + Build.DISPLAY, romVersion("HONOR", "HONOR"));
    }
}
